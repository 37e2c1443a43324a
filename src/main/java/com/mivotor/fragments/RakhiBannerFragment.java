/*
 * Lets the user pick one of five greeting banners, take or choose a photo for it, crop it and open
 * the result in ShowBannerActivity. init fills the list, and a tap on a banner row reaches
 * onClickEvent, which records the banner's drawable id and opens a gallery or camera dialog. After
 * the permission checks, the picker or camera result is decoded at a reduced sample size, turned
 * upright by its EXIF tag and saved to a file. That file goes to CropImageActivity under request
 * code 2. afterCroppedImageResult then forwards the cropped path, the recorded banner id and the
 * message. Camera state is shared through the static BaseConstant.capturedFileUri and
 * BaseConstant.currentPhotoPath, and through the fields mCurrentPhotoPath and bannerImageId.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.CropImageActivity;
import com.mivotor.activities.ShowBannerActivity;
import com.mivotor.adapter.RakhiBannerAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.RakhiBannerModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.permissionUtils.PermissionClass1;
import com.mivotor.utils.Debug;
import com.mivotor.utils.FileUtils;
import com.mivotor.utils.GenericView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RakhiBannerFragment extends Fragment implements IViewClick, DataObserver {
    public static final String CROP_VERSION_SELECTED_KEY = "crop";
    /**
     * The hosting activity, cast in onCreate, so the fragment must be attached to a CMActivity or
     * the cast throws ClassCastException.
     */
    private CMActivity parent;
    /**
     * Rebuilt from scratch on every init call, so a second call does not duplicate rows.
     */
    private List<RakhiBannerModel> RakhiBannerList = new ArrayList<>();
 private TextView mTxtHeaderTitle;
    private RecyclerView RakhiBannerListview;
    /**
     * Filled by GraphicsUtil.getScreenWidthHeight, with index 0 the width and index 1 the height,
     * as the debug trace in onSelectFromGalleryResult labels them.
     */
    private int[] screenWH;
    /**
     * Permission request code used for the camera option, which asks for CAMERA and
     * WRITE_EXTERNAL_STORAGE despite the name.
     */
    public static final int REQUEST_CODE_READ_STORAGE = 153;
    public static final int MEDIA_GALLERY = 1;
    /**
     * Permission request code used for the gallery option, which asks for WRITE_EXTERNAL_STORAGE
     * and READ_EXTERNAL_STORAGE.
     */
    public static final int REQUEST_CODE_WRITE_PERMISSION = 152;
    /**
     * Code 2 must stay distinct from 50, 51, 152 and 153, since onActivityResult dispatches on the
     * number alone.
     */
    private final int REQUEST_CROPPED_IMAGE = 2;
 RakhiBannerAdapter rakhiAdapter;
    private TextView mTxtNoData;
      /**
       * Stays null when the arguments lack KEY_RAKHI_MESSAGE, and that null is then passed into
       * every banner model and on to ShowBannerActivity.
       */
      String rakhimessage;
    private ImageView adapterIvShare;
    /**
     * First holds the temp file path set by cameraIntent, then is overwritten with the cropped
     * file path in afterCroppedImageResult.
     */
    private String mCurrentPhotoPath = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read here, so parent is only valid once the fragment is attached.
        parent = (CMActivity) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rakhi_banner, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here rather than in onCreateView because it looks views up through getView,
        // which is only set after onCreateView has returned.
        init();
    }

    public void init() {
      // Hides the language switch on the host activity while this screen is shown.
      parent.mTxtLanguage.setVisibility(View.GONE);
        screenWH = GraphicsUtil.getScreenWidthHeight();

        if (getArguments() != null && getArguments().containsKey(BaseConstant.KEY_RAKHI_MESSAGE)) {
            rakhimessage = getArguments().getString(BaseConstant.KEY_RAKHI_MESSAGE);
        }

        RakhiBannerListview = GenericView.findViewById(getView(), R.id.recyler_common);
        mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        mTxtHeaderTitle = GenericView.findViewById(getView(), R.id.tv_txtTitle);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        RakhiBannerListview.setLayoutManager(llm);

        // Five fixed drawables each get a model with the same message, so the list always has
        // exactly five rows.
        RakhiBannerList.clear();
        RakhiBannerList.add(new RakhiBannerModel(rakhimessage, R.drawable.banner1));
        RakhiBannerList.add(new RakhiBannerModel(rakhimessage, R.drawable.banner2));
        RakhiBannerList.add(new RakhiBannerModel(rakhimessage, R.drawable.banner3));
        RakhiBannerList.add(new RakhiBannerModel(rakhimessage, R.drawable.banner4));
        RakhiBannerList.add(new RakhiBannerModel(rakhimessage, R.drawable.banner5));


       
        // The adapter gets the activity, not this fragment, so any click routing back to
        // onClickEvent happens inside the adapter.
        rakhiAdapter = new RakhiBannerAdapter(parent, RakhiBannerList);
        RakhiBannerListview.setAdapter(rakhiAdapter);


       
        // Typefaces come from the shared BaseApplication map, and a missing key yields null, which
        // setTypeface treats as the default face.
        mTxtHeaderTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

    }

   

   

    /**
     * Both DataObserver callbacks have empty bodies, so no request result changes this screen.
     */
    @Override
    public void OnSuccess(RequestCode code) {

    }

    @Override
    public void OnFailure(RequestCode code, String message) {

    }

    int bannerImageId;

    @Override
    public void onClickEvent(View view) {
        // Only R.id.rl_banner is handled, and clicks from any other view id fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_banner:
               // The tag must hold an integer string, or parseInt throws. The banner's drawable id is
               // kept in this field across the pick and crop round trip and is sent to
               // ShowBannerActivity as "bannerImage".
               bannerImageId = Integer.parseInt(view.getTag().toString());

                selectImage();
                break;

        }
    }


    private void selectImage() {
        // The dialog offers gallery first and camera second, and the click handler matches on the
        // label text rather than the index.
        final CharSequence[] items = {getString(R.string.gallery), getString(R.string.camera)};
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setTitle(R.string.title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                if (items[item].equals(getString(R.string.camera))) {

                    // When the check returns false the click ends here. A later grant reaches
                    // cameraIntent through the REQUEST_CODE_READ_STORAGE case of
                    // onRequestPermissionsResult.
                    if (!PermissionClass1.checkPermission(parent, REQUEST_CODE_READ_STORAGE, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                        return;
                    cameraIntent();


                } else if (items[item].equals(getString(R.string.gallery))) {


                    // When the check returns false, galleryIntent is reached later through the
                    // REQUEST_CODE_WRITE_PERMISSION case of onRequestPermissionsResult.
                    if (!PermissionClass1.checkPermission(parent, REQUEST_CODE_WRITE_PERMISSION, Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)))
                        return;
                    galleryIntent();

                }
            }


        });
        builder.show();
    }

    public void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app able to take the intent, nothing is launched and the user gets no
        // message.
        if (intent.resolveActivity(parent.getPackageManager()) != null) {

            // The temp file's path is kept in mCurrentPhotoPath, while the camera writes to the
            // separate URI placed in BaseConstant.capturedFileUri, which onCaptureImageResult
            // reads below N.
            File file = FileUtils.getInstance().createTempFile();
            mCurrentPhotoPath = file.getAbsolutePath();
            if (file != null) {
                BaseConstant.capturedFileUri = GraphicsUtil.getOutputMediaFileUri(GraphicsUtil.CAPTURED_DIRECTORY_NAME, 3);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, BaseConstant.capturedFileUri);


                // These flags let the camera app write into the output URI passed in EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code REQUEST_CAMERA (50) must match its case in onActivityResult.
                parent.startActivityForResult(intent, BaseConstant.REQUEST_CAMERA);
            }
        }
    }

    private void galleryIntent() {
        // ACTION_PICK on the external images table is wrapped in a chooser titled with
        // R.string.title.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code REQUEST_SELECT_PHOTO (51) must match its case in onActivityResult.
        parent.startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.title)), BaseConstant.REQUEST_SELECT_PHOTO);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList<>();
        switch (requestCode) {

            case REQUEST_CODE_WRITE_PERMISSION:
                // Only the first result decides the grant, and an empty array is handled the same
                // as a grant and opens the picker.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    galleryIntent();

                } else {
                    // Each denied permission is walked in turn, so one request can show both a
                    // snackbar and a toast.
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            deniedPermissions.add(permission);

                            // When no rationale is to be shown, the snackbar with its settings
                            // action is used instead of the toast.
                            if (!shouldShowRequestPermissionRationale(permission)) {

                                displaySnackBar(requestCode);


                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                                Toast.makeText(getActivity(), getString(R.string.msgForPermission), Toast.LENGTH_LONG).show();

                            }

                        }
                    }
                }

                break;

            case REQUEST_CODE_READ_STORAGE:
                // The first grant alone is not enough, and cameraIntent runs only when
                // PermissionClass.verifyPermission also accepts the whole array.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        cameraIntent();
                    }


                } else {
                    for (int i = 0; i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            deniedPermissions.add(permission);

                            // A permanently denied permission gets the snackbar with its settings
                            // action, and a denied CAMERA gets the same snackbar below even when a
                            // rationale could be shown.
                            if (!shouldShowRequestPermissionRationale(permission)) {

                                displaySnackBar(requestCode);


                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                                Toast.makeText(getActivity(), getString(R.string.msgForPermission), Toast.LENGTH_LONG).show();

                            } else if (Manifest.permission.CAMERA.equals(permission)) {
                                displaySnackBar(requestCode);

                            }

                        }
                    }
                }

                break;

        }
    }

    private void displaySnackBar(final int requestCode) {
        // setDuration(10000) overrides LENGTH_SHORT, keeping the bar up for ten seconds.
        Snackbar snackbar = Snackbar
                .make(getView(), R.string.msgForPermission, Snackbar.LENGTH_SHORT)
                .setAction("ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the app's system settings page so the user can grant the permission
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        // The settings screen is started with the permission request code, 152 or
                        // 153, which has no case in onActivityResult, so returning from settings
                        // does nothing.
                        startActivityForResult(intent, requestCode);

                    }
                }).setDuration(10000);

        snackbar.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // The camera result is acted on only for RESULT_OK, so a cancelled capture leaves
            // everything unchanged.
            case BaseConstant.REQUEST_CAMERA:

                if (resultCode == Activity.RESULT_OK) {

                    onCaptureImageResult();
                }

                break;

            case BaseConstant.REQUEST_SELECT_PHOTO:


                // A gallery result with no data Intent is dropped, because
                // onSelectFromGalleryResult reads data.getData.
                if (resultCode == Activity.RESULT_OK && null != data)
                    onSelectFromGalleryResult(data);


                break;

            case REQUEST_CROPPED_IMAGE:
                // afterCroppedImageResult is only reached with RESULT_OK and a data Intent
                // carrying the cropped path.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    afterCroppedImageResult(data);
                }
                break;
        }
    }


    private void onCaptureImageResult() {
        try {
           
            Intent intent = new Intent(parent, CropImageActivity.class);
            GraphicsUtil graphicsUtil;
            File file;
            // On N and later the path comes from BaseConstant.currentPhotoPath and replaces
            // capturedFileUri, so every later read of capturedFileUri in this method uses that
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = new File(BaseConstant.currentPhotoPath);
                BaseConstant.capturedFileUri = Uri.parse(BaseConstant.currentPhotoPath);
            } else {
                file = new File(BaseConstant.capturedFileUri.getPath());
            }

            // File.length is 0 for a missing or empty file, and then the method returns without
            // opening the crop screen.
            if (file.length() <= 0) {
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(BaseConstant.capturedFileUri.getPath(), options);
            graphicsUtil = GraphicsUtil.getInstance();
            // The sample size targets the screen width and 1.26 times it in height, so a 1080 wide
            // screen asks for about 1080 by 1360 before GraphicsUtil picks the factor.
            options.inSampleSize = graphicsUtil.calculateInSampleSize(options, screenWH[0], (int) (screenWH[0] * 1.26));
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The decode can return null, and rotateImage then throws, so the outer catch ends the
            // flow without a crop screen.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(BaseConstant.capturedFileUri.getPath()).getAbsolutePath(), options);

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(BaseConstant.capturedFileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Starts at 0 so that, when EXIF cannot be read, the bounds below are used unswapped.
            int orientation = 0;
            if (exif != null) {
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateImage(bitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateImage(bitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateImage(bitmap, 270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        break;
                }

            }
            // These bounds come from the file header, turned as the EXIF rotation above turns the
            // bitmap. For example, a file 3000 high and 4000 wide yields a bitmapRatio of 0.75, or
            // 1.333 after a 90 degree turn.
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(BaseConstant.capturedFileUri.getPath()).getAbsolutePath(), options);

            boolean turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
            int imageHeight = turned ? options.outWidth : options.outHeight;
            int imageWidth = turned ? options.outHeight : options.outWidth;

            // A null bitmap means nothing is saved and the crop screen is not opened.
            if (bitmap != null) {
                // The decoded, rotated bitmap is saved into GraphicsUtil.CONTEST_DIRECTORY, and
                // that file, not the camera's original, is what the crop screen edits.
                intent.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(bitmap, GraphicsUtil.CONTEST_DIRECTORY));

                intent.putExtra("shape", CropImageActivity.SHAPE_CIRCLE);
                // The bounds are checked for positive values so a header that could not be read
                // sends no ratio rather than an infinite or NaN one.
                if (imageWidth > 0 && imageHeight > 0) {
                    intent.putExtra("bitmapRatio", (float) imageHeight / imageWidth);
                }
                intent.putExtra("directoryPath", GraphicsUtil.CONTEST_DIRECTORY);


                parent.startActivityForResult(intent, REQUEST_CROPPED_IMAGE);
            }
        } catch (Exception e) {
            // Any exception on this path is only printed, so the user stays on the list with no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * A variant of onCaptureImageResult that decodes, reads EXIF and measures the temp file in
     * mCurrentPhotoPath, and only checks BaseConstant.currentPhotoPath for emptiness on N and
     * later.
     */
    private void onCaptureImageResults() {
        try {
            Intent intent = new Intent(parent, CropImageActivity.class);
            GraphicsUtil graphicsUtil;
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = new File(BaseConstant.currentPhotoPath);
                BaseConstant.capturedFileUri = Uri.parse(BaseConstant.currentPhotoPath);
            } else {
                file = new File(mCurrentPhotoPath);
            }

            if (file.length() <= 0) {
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, options);
            graphicsUtil = GraphicsUtil.getInstance();
            options.inSampleSize = graphicsUtil.calculateInSampleSize(options, screenWH[0], (int) (screenWH[0] * 1.26));
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(new File(mCurrentPhotoPath).getAbsolutePath(), options);

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(mCurrentPhotoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = rotateImage(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateImage(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateImage(bitmap, 270);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        break;
                }

            }
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(mCurrentPhotoPath).getAbsolutePath(), options);

            // Unlike onCaptureImageResult, these bounds are not swapped for a 90 or 270 degree
            // EXIF turn, so the ratio follows the stored header as it is.
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;


            if (bitmap != null) {
                intent.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(bitmap, GraphicsUtil.CONTEST_DIRECTORY));

                intent.putExtra("shape", CropImageActivity.SHAPE_CIRCLE);
                if (imageWidth > 0 && imageHeight > 0) {
                    intent.putExtra("bitmapRatio", (float) imageHeight / imageWidth);
                }
                intent.putExtra("directoryPath", GraphicsUtil.CONTEST_DIRECTORY);


                parent.startActivityForResult(intent, REQUEST_CROPPED_IMAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the whole bitmap about its origin with filtering on. For a 90 or 270 degree turn, a
     * 4000 by 3000 source comes back 3000 by 4000. A null source throws NullPointerException on
     * getWidth.
     */
    private static Bitmap rotateImage(Bitmap sourceImage, float angle) {
        Matrix bitmapMatrix = new Matrix();
        Bitmap rotatedBitmap = null;
        bitmapMatrix.postRotate(angle);

        rotatedBitmap = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(),
                bitmapMatrix, true);
        return rotatedBitmap;
    }

    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();

        // Asks the provider for the DATA column to get a file path, since BitmapFactory.decodeFile
        // below needs a path rather than a URI.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = parent.getContentResolver().query(selectedImageUri, projection, null, null,
                null);
        String GalleryImagePath;
        if (cursor != null) {
            boolean hasRow = cursor.moveToFirst();

            int column_index = cursor
                    .getColumnIndex(projection[0]);
            // An empty cursor or a missing DATA column leaves the path null, which the isEmpty
            // check below turns into no crop screen.
            GalleryImagePath = hasRow && column_index >= 0 ? cursor.getString(column_index) : null;
            cursor.close();
        } else {
            // Without a cursor the URI's own path is used as a file path.
            GalleryImagePath = selectedImageUri.getPath();

        }
        // A local array is read again here, and it hides the screenWH field inside this method.
        int screenWH[] = GraphicsUtil.getScreenWidthHeight();

        Debug.trace("galleryImagePath", GalleryImagePath);
        Debug.trace("device screen: Width " + screenWH[0] + "Height " + screenWH[1]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(GalleryImagePath, options);
        GraphicsUtil graphicsUtil = GraphicsUtil.getInstance();
        // Uses the same target as the camera path, the screen width by 1.26 times that width, so
        // both sources reach the crop screen at a similar size.
        options.inSampleSize = graphicsUtil.calculateInSampleSize(options, screenWH[0], (int) (screenWH[0] * 1.26));
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(GalleryImagePath, options);
        Intent intent = new Intent(parent, CropImageActivity.class);

        // A missing or empty path, as from a provider that keeps no file, skips the crop screen
        // entirely.
        if (!TextUtils.isEmpty(GalleryImagePath)) {

            intent.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(bitmap, GraphicsUtil.CONTEST_DIRECTORY));
            intent.putExtra("shape", CropImageActivity.SHAPE_CIRCLE);
            // Float.NaN goes where the camera path sends a measured height to width ratio.
            intent.putExtra("bitmapRatio", Float.NaN);
            intent.putExtra("directoryPath", GraphicsUtil.CONTEST_DIRECTORY);

            parent.startActivityForResult(intent, REQUEST_CROPPED_IMAGE);

        }
    }

    /**
     * After crop image
     */
    private void afterCroppedImageResult(Intent data) {
        // The result must carry an "imagePath" extra, because the File constructor throws
        // NullPointerException on a null path.
        File croppedImagePath = new File(data.getStringExtra("imagePath"));
        if (!TextUtils.isEmpty(croppedImagePath.toString())) {
            // Only an existing file opens ShowBannerActivity, and otherwise the user stays on the
            // list.
            if (croppedImagePath.exists()) {
                mCurrentPhotoPath = croppedImagePath.getAbsolutePath();


                Intent intent = new Intent(parent, ShowBannerActivity.class);
                intent.putExtra("IMAGE_PATH", mCurrentPhotoPath);
                // The drawable id recorded in onClickEvent tells ShowBannerActivity which banner
                // was tapped.
                intent.putExtra("bannerImage", bannerImageId);
                // The same message given to the list models goes along, or null if the fragment
                // had none.
                intent.putExtra(BaseConstant.KEY_RAKHI_MESSAGE, rakhimessage);

                // Started with startActivity, so this fragment expects no result back from the
                // banner screen.
                parent.startActivity(intent);


            }
            // Logs the width and three quarters of it under the label screenHeight, whether or not
            // the cropped file existed.
            Debug.trace("resize wh screenWidth " + screenWH[0] + " screenHeight " + screenWH[0] * 0.75f);


        }
    }
}
