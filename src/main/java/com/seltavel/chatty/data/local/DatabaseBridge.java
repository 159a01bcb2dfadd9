/*
 * Wraps the message and location DAOs of the one AppDatabase in RxJava. Reads come back as Single
 * or Maybe sources that run their query on the io scheduler only once subscribed. Writes start at
 * once on that scheduler and send failures only to the debug log, so the caller gets no completion
 * signal. A read issued right after such a write may therefore not see it yet. The location
 * methods keep at most one row flagged selected by clearing every flag before setting one, inside
 * a single transaction.
 */
package com.seltavel.chatty.data.local;

import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

// Asynchronous access to the local Room database (message cache and traveller locations).
public class DatabaseBridge {

    private static DatabaseBridge instance;

    private AppDatabase database;

    private DatabaseBridge() {
        database = AppDatabase.getAppDatabase(BaseApplication.get());
    }

    public static DatabaseBridge getInstance() {
        if (instance == null) {
            instance = new DatabaseBridge();
        }
        return instance;
    }

    public void insertMessages(List<Message> messages) {
        // Copies the list before the deferred action runs, so later changes the caller makes to
        // its own list do not change what gets written.
        List<Message> messagesToInsert = new ArrayList<>(messages);
        runAsync(Completable.fromAction(() -> database.messageDao().insertAll(messagesToInsert)));
    }

    public Single<List<Message>> getAllMessagesObservable(String chatId) {
        // fromCallable defers the query until subscription, and subscribeOn moves it to the io
        // pool; the caller still picks the thread it observes on.
        return Single.fromCallable(() -> database.messageDao().getAllMessages(chatId))
                .subscribeOn(Schedulers.io());
    }

    public Single<List<LocationModel>> getLastFiveLocationsObservable() {
        return Single.fromCallable(() -> database.locationModelDao().getLastFive())
                .subscribeOn(Schedulers.io());
    }

    public Maybe<LocationModel> getSelectedLocation() {
        // getSelected returns null when no row is flagged, and Maybe.fromCallable turns that null
        // into an empty completion rather than an error.
        return Maybe.fromCallable(() -> database.locationModelDao().getSelected())
                .subscribeOn(Schedulers.io());
    }

    public void selectLocation(int id, Date time) {
        // Both updates share one transaction, so the old selection is never cleared without the
        // new one being set; an id with no row leaves nothing selected.
        runAsync(Completable.fromAction(() -> database.runInTransaction(() -> {
            database.locationModelDao().deselectAll();
            database.locationModelDao().select(id, time);
        })));
    }

    public void deselectLocations() {
        runAsync(Completable.fromAction(() -> database.locationModelDao().deselectAll()));
    }

    // Stores the location as the only selected one and emits it with its new id.
    public Single<LocationModel> insertLocation(LocationModel locationModel) {
        // runInTransaction returns the callable's result, so the caller's own object is mutated
        // (selected, time, id) and emitted; the long row id is narrowed to int for the model.
        return Single.fromCallable(() -> database.runInTransaction(() -> {
            database.locationModelDao().deselectAll();
            locationModel.setSelected(true);
            locationModel.setTime(new Date());
            locationModel.setId((int) database.locationModelDao().insert(locationModel));
            return locationModel;
        })).subscribeOn(Schedulers.io());
    }

    private void runAsync(Completable completable) {
        // The empty success handler ignores completion, and any error is only logged by Timber at
        // debug level.
        completable.subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Timber::d);
    }
}
