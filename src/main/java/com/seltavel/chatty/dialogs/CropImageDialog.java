/*
 * Shows a square crop editor over the caller's bitmap and hands back the crop only when Android's
 * face detector finds a face in it. The constructor sets up the window and builds one detector,
 * onCreate binds the views and loads the bitmap, and save crops, converts, detects and then either
 * alerts or reports and dismisses. cropImageView can be used only between onCreate and
 * onDetachedFromWindow, which bind and release it.
 */
package com.seltavel.chatty.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.FaceDetector;
import android.os.Bundle;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.util.DialogUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropImageDialog extends Dialog {

    /**
     * Side length in pixels used for the requested crop, the detector and the converted bitmap;
     * findFaces needs the bitmap to match the detector's size, so all three must change together.
     */
    private static final int FACE_SIZE = 800;

    private Unbinder unbinder;

    @BindView(R.id.crop_imageview)
    CropImageView cropImageView;

    private PhotoCroppedListener photoCroppedListener;
    private Bitmap bitmap;
    private FaceDetector faceDetector;


    public CropImageDialog(Context context, Bitmap bitmap,
                           PhotoCroppedListener photoCroppedListener) {
        super(context, R.style.LoadingDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_crop_image);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps don't cancel by themselves; closing goes through save or the
        // overridden onBackPressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.bitmap = bitmap;
        this.photoCroppedListener = photoCroppedListener;
        // Built once and reused on every save; the last argument caps detection at one face, which
        // is all the check needs.
        faceDetector = new FaceDetector(FACE_SIZE, FACE_SIZE, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // A fixed 1:1 ratio keeps the crop square, like the detector's input.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    // FaceDetector only accepts RGB_565 bitmaps
    private Bitmap convertTo565(Bitmap bm) {
        // The result is FACE_SIZE square whatever size the crop comes back at; the source is drawn
        // unscaled at the top-left corner.
        Bitmap out = Bitmap.createBitmap(FACE_SIZE, FACE_SIZE, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawBitmap(bm, 0f, 0f, paint);
        return out;
    }

    @OnClick(R.id.tv_save)
    public void save() {
        Bitmap cropped = cropImageView.getCroppedImage(FACE_SIZE, FACE_SIZE);
        FaceDetector.Face[] facesArray = new FaceDetector.Face[1];
        int detectedFaces = faceDetector.findFaces(convertTo565(cropped), facesArray);
        // Zero faces keeps the dialog open so the user can move the frame and save again.
        if (detectedFaces <= 0) {
            DialogUtil.showSimpleAlertDialog(getContext(),
                    "No faces available in your selection. Please select a frame where your face is visible.");
            return;
        }
        if (photoCroppedListener != null) {
            photoCroppedListener.photoCropped(cropped);
        }
        dismiss();
    }

    @Override
    @OnClick({R.id.tv_cancel, R.id.iv_close})
    public void onBackPressed() {
        // With cancelable set to false the super call doesn't close the dialog, so the dismiss
        // after it closes it for back, cancel and close taps alike.
        super.onBackPressed();
        dismiss();
    }

    public interface PhotoCroppedListener {
        void photoCropped(Bitmap bitmap);
    }

}
