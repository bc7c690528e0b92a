/*
 * Lets the user pick files through the system chooser from two pick icons, records each pick as a
 * SelectedFileModel in one shared list, and shows that list in one of two ListViews sized to fit
 * all their rows. Each icon launches an ACTION_GET_CONTENT chooser with its own request code, and
 * onActivityResult branches on that code. For each returned Uri it decodes a bitmap, resolves a
 * file path through FilePath, appends a model, and keeps a Base64 copy of the file bytes. Both
 * adapters are built over the same selectedFileModelArrayList, so either list shows every file
 * picked from either icon. Write-storage permission is requested at startup on API 23 and above.
 */
package com.welletro.mmgroup_dsmart.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welletro.mmgroup_dsmart.R;
import com.welletro.mmgroup_dsmart.adapter.SelectedBrandListsAdapter;
import com.welletro.mmgroup_dsmart.adapter.SelectedFileListsAdapter;
import com.welletro.mmgroup_dsmart.model.SelectedFileModel;
import com.welletro.mmgroup_dsmart.utils.FilePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen titled "Product Details". The submit button and the toolbar home item only go back with a
 * slide animation, so nothing collected here leaves this class in the code shown.
 */
public class ActUpload extends ActBaseCompat implements View.OnClickListener {
    /**
     * Uris of the latest pick result. A single pick replaces this with a fresh 20-slot array
     * holding slot 0. A multi pick writes slots 0..n-1 into the current array (grown to n slots
     * when n is larger) and leaves later slots as they were.
     */
    Uri[] selectedUri;

    private ImageView imgPickFiles;
    /**
     * A new adapter is assigned every time fetchFilesDetails runs.
     */
    public SelectedFileListsAdapter selectedFileListsAdapter;
    /**
     * A new adapter is assigned on every fetchFilesDetails1 call; it wraps the same shared model
     * list as the first adapter.
     */
    public SelectedBrandListsAdapter selectedFileListsAdapter1;
    /**
     * onActivityResult uses this code (2) to route chooser results to the first list.
     */
    private int PICK_FILE_REQUEST = 2;
    /**
     * Code 3 routes chooser results to the second list through fetchFilesDetails1.
     */
    private int PICK_FILE_REQUEST1 = 3;
    private int USER_REQ_CODE = 5;
    /**
     * Request code passed with every WRITE_EXTERNAL_STORAGE permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Path resolved for the Uri currently being processed; it is overwritten for each item in a
     * multi pick.
     */
    private String selectedFilePath;
    /**
     * Backing list for both ListViews. Entries are only ever appended, in pick order, and only for
     * Uris whose path resolved to a non-empty string.
     */
    private ArrayList<SelectedFileModel> selectedFileModelArrayList;
    private ListView lstFiles,lstFiles1;
    private Button submit;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Base64 text of each readable picked file, in pick order. A file that can't be opened or read
     * adds no entry, so indexes here need not line up with selectedFileModelArrayList.
     */
    ArrayList<String> encodedImageList;
    private LinearLayout lnrSelectedFiles;
    /**
     * Decoded bitmaps. A single pick replaces this with a fresh array holding only slot 0. A multi
     * pick fills slots from 0 with the images that decoded (growing the array to the item count
     * when that is larger), leaving higher slots from earlier picks.
     */
    Bitmap[] bitmapArray;
    private ImageView imgPickFiles1;
    private LinearLayout lnrSelectedFiles1;
    /**
     * During a multi pick this holds the same bitmap references as bitmapArray, at the same packed
     * slots.
     */
    Bitmap[] multiBitmapArray;
    /**
     * Raw bytes of the single picked Uri, read through getBytes.
     */
    byte[] input;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uploadform);



        initialize();

    }


    /**
     * Creates the 20-slot arrays and the empty lists before any pick can arrive, then wires the
     * two pick icons and the submit button to onClick.
     */
    private void initialize() {
        setTitle("Product Details");
        showBackButton(true);
        bitmapArray = new Bitmap[20];
        multiBitmapArray = new Bitmap[20];
        selectedUri= new Uri[20];
        imgPickFiles = (ImageView) findViewById(R.id.imgPickFiles);
        imgPickFiles1 = (ImageView) findViewById(R.id.imgPickFiles1);

        lnrSelectedFiles = (LinearLayout) findViewById(R.id.lnrSelectedFiles);
        lnrSelectedFiles1 = (LinearLayout) findViewById(R.id.lnrSelectedFiles1);
        imgPickFiles.setOnClickListener(this);
        imgPickFiles1.setOnClickListener(this);
        lstFiles = (ListView) findViewById(R.id.lstSelectedFiles);
        lstFiles1 = (ListView) findViewById(R.id.lstSelectedFiles1);
        selectedFileModelArrayList = new ArrayList<>();
        encodedImageList = new ArrayList<>();
        submit = (Button)findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // Runtime permission checks exist only from API 23 (M). Below that, the manifest grant
        // applies and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPickFiles:
                showFileChooser();
                break;
            case R.id.imgPickFiles1:
                showFileChooser1();
                break;
            case R.id.submit:
                onBackPressed();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Choose File to uplaod"), PICK_FILE_REQUEST);
    }
    /**
     * Identical chooser, but PICK_FILE_REQUEST1 sends its results to the second list.
     */
    private void showFileChooser1() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Choose File to uplaod"), PICK_FILE_REQUEST1);
    }
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * When the system reports that a rationale should be shown (the user has denied before), this
     * asks again through requestPermissionAgain and shows an explanatory toast. Otherwise it asks
     * directly. Both paths issue the same request with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionAgain();
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
    private void requestPermissionAgain() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }
    /**
     * Hides the first list while the shared model list is empty. Each call builds a new adapter
     * over the whole list and resizes the view, so it must run after every append for new rows to
     * appear.
     */
    public void fetchFilesDetails() {
        if (selectedFileModelArrayList.size() == 0) {
            lstFiles.setVisibility(View.GONE);
        } else {
            lstFiles.setVisibility(View.VISIBLE);
        }
        selectedFileListsAdapter = new SelectedFileListsAdapter(this, selectedFileModelArrayList);
        lstFiles.setAdapter(selectedFileListsAdapter);
        setListViewHeightBasedOnChildren(lstFiles);

    }
    /**
     * Same as fetchFilesDetails, but for the second list with a SelectedBrandListsAdapter over the
     * same shared model list.
     */
    public void fetchFilesDetails1() {
        if (selectedFileModelArrayList.size() == 0) {
            lstFiles1.setVisibility(View.GONE);
        } else {
            lstFiles1.setVisibility(View.VISIBLE);
        }
        selectedFileListsAdapter1 = new SelectedBrandListsAdapter(this, selectedFileModelArrayList);
        lstFiles1.setAdapter(selectedFileListsAdapter1);
        setListViewHeightBasedOnChildren(lstFiles1);

    }
    /**
     * Gives the ListView a fixed height equal to all its rows, so it shows every row without
     * scrolling inside itself. Each row is inflated through the adapter and measured with
     * unspecified specs (0, 0); the row heights are then summed, plus one divider between each
     * pair of rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter attached, the height is left untouched.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 * (3 - 1) = 304 px.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * The JELLY_BEAN requirement matches getClipData, which is used for multi-item results. Both
     * pick branches run the same steps and differ only in which list they refresh.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            ActivityCompat.checkSelfPermission(ActUpload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (requestCode == PICK_FILE_REQUEST) {
            // A cancelled chooser (any result other than RESULT_OK) leaves every field unchanged.
            if (resultCode == RESULT_OK) {
                if (resultIntent == null) {
                    return;
                }
                // When ClipData is absent, the picker returned a single item through getData.
                if (resultIntent.getClipData()==null) {
                    selectedUri = new Uri[20];
                    selectedUri[0] = resultIntent.getData();
                    try {
                        // Reads the whole content stream into input before decoding. An
                        // IOException from either step is only logged, and processing goes on to
                        // the path lookup.
                        input = getBytes(getContentResolver().openInputStream(selectedUri[0]));
                        bitmapArray = new Bitmap[20];
                        bitmapArray[0] = MediaStore.Images.Media
                                .getBitmap(getContentResolver(), selectedUri[0]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ContentResolver cR = getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // A model is added only when FilePath yields a non-null, non-empty path;
                    // otherwise the list and its view stay as they were.
                    selectedFilePath = FilePath.getPath(this, selectedUri[0]);
                    if (selectedFilePath != null && !selectedFilePath.equalsIgnoreCase("")) {
                        SelectedFileModel selectedFileModel = new SelectedFileModel();
                        selectedFileModel.setStrSelectedFilePath(selectedFilePath);
                        selectedFileModel.setStrFileStatus("false");
                        // The file name is the text after the last '/'. For example,
                        // "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg".
                        String[] path = selectedFilePath.split("/");
                        selectedFileModel.setStrSelectedFileName(path[path.length - 1]);
                        // The extension comes from the MIME type the ContentResolver reports for
                        // the Uri, not from the file name; for example, "image/jpeg" maps to
                        // "jpg".
                        selectedFileModel.setStrSelectedFileExt(mime.getExtensionFromMimeType(cR.getType(selectedUri[0])));
                        selectedFileModelArrayList.add(selectedFileModel);
                        fetchFilesDetails();
                    }
                    // The buffer is sized from file.length() cast to int and filled by one read
                    // call. Base64.DEFAULT output includes line breaks. A path that did not
                    // resolve opens no file, so it adds no entry.
                    File file = new File(selectedFilePath != null ? selectedFilePath : "");
                    try {
                        FileInputStream fileInputStreamReader = new FileInputStream(file);
                        byte[] bytes = new byte[(int) file.length()];
                        fileInputStreamReader.read(bytes);
                        fileInputStreamReader.close();
                        String encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        encodedImageList.add(encodedBase64);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // decodedCount counts only successful decodes, so bitmap slots stay packed
                    // while selectedUri follows the item index i. For example, if item 0 fails and
                    // item 1 decodes, bitmap slot 0 holds item 1's image and selectedUri[1] holds
                    // item 1's Uri.
                    int decodedCount = 0;
                    int picked = resultIntent.getClipData().getItemCount();
                    if (picked > selectedUri.length) {
                        selectedUri = Arrays.copyOf(selectedUri, picked);
                        multiBitmapArray = Arrays.copyOf(multiBitmapArray, picked);
                        bitmapArray = Arrays.copyOf(bitmapArray, picked);
                    }
                    for (int i = 0; i < resultIntent.getClipData().getItemCount(); i++) {
                        selectedUri[i] = resultIntent.getClipData().getItemAt(i).getUri();
                        ContentResolver cR = getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        try {
                            multiBitmapArray[decodedCount] = MediaStore.Images.Media
                                    .getBitmap(getContentResolver(), selectedUri[i]);
                            bitmapArray[decodedCount] = multiBitmapArray[decodedCount];
                            decodedCount = decodedCount + 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        selectedFilePath = FilePath.getPath(this, selectedUri[i]);
                        if (selectedFilePath != null && !selectedFilePath.equalsIgnoreCase("")) {
                            SelectedFileModel selectedFileModel = new SelectedFileModel();
                            selectedFileModel.setStrSelectedFilePath(selectedFilePath);
                            selectedFileModel.setStrFileStatus("false");
                            String[] path = selectedFilePath.split("/");
                            selectedFileModel.setStrSelectedFileName(path[path.length - 1]);
                            selectedFileModel.setStrSelectedFileExt(mime.getExtensionFromMimeType(cR.getType(selectedUri[i])));
                            selectedFileModelArrayList.add(selectedFileModel);
                            // The list view is rebuilt once for each item added, not once per
                            // result.
                            fetchFilesDetails();
                        }
                        File file = new File(selectedFilePath != null ? selectedFilePath : "");
                        try {
                            FileInputStream fileInputStreamReader = new FileInputStream(file);
                            byte[] bytes = new byte[(int) file.length()];
                            fileInputStreamReader.read(bytes);
                            fileInputStreamReader.close();
                            String encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                            encodedImageList.add(encodedBase64);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }else if (requestCode == PICK_FILE_REQUEST1) {
            if (resultCode == RESULT_OK) {
                if (resultIntent == null) {
                    return;
                }
                if (resultIntent.getClipData()==null) {
                    selectedUri = new Uri[20];
                    selectedUri[0] = resultIntent.getData();
                    try {
                        input = getBytes(getContentResolver().openInputStream(selectedUri[0]));
                        bitmapArray = new Bitmap[20];
                        bitmapArray[0] = MediaStore.Images.Media
                                .getBitmap(getContentResolver(), selectedUri[0]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ContentResolver cR = getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    selectedFilePath = FilePath.getPath(this, selectedUri[0]);
                    if (selectedFilePath != null && !selectedFilePath.equalsIgnoreCase("")) {
                        SelectedFileModel selectedFileModel = new SelectedFileModel();
                        selectedFileModel.setStrSelectedFilePath(selectedFilePath);
                        selectedFileModel.setStrFileStatus("false");
                        String[] path = selectedFilePath.split("/");
                        selectedFileModel.setStrSelectedFileName(path[path.length - 1]);
                        selectedFileModel.setStrSelectedFileExt(mime.getExtensionFromMimeType(cR.getType(selectedUri[0])));
                        selectedFileModelArrayList.add(selectedFileModel);
                        fetchFilesDetails1();
                    }
                    File file = new File(selectedFilePath != null ? selectedFilePath : "");
                    try {
                        FileInputStream fileInputStreamReader = new FileInputStream(file);
                        byte[] bytes = new byte[(int) file.length()];
                        fileInputStreamReader.read(bytes);
                        fileInputStreamReader.close();
                        String encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        encodedImageList.add(encodedBase64);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int decodedCount = 0;
                    int picked = resultIntent.getClipData().getItemCount();
                    if (picked > selectedUri.length) {
                        selectedUri = Arrays.copyOf(selectedUri, picked);
                        multiBitmapArray = Arrays.copyOf(multiBitmapArray, picked);
                        bitmapArray = Arrays.copyOf(bitmapArray, picked);
                    }
                    for (int i = 0; i < resultIntent.getClipData().getItemCount(); i++) {
                        selectedUri[i] = resultIntent.getClipData().getItemAt(i).getUri();
                        ContentResolver cR = getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        try {
                            multiBitmapArray[decodedCount] = MediaStore.Images.Media
                                    .getBitmap(getContentResolver(), selectedUri[i]);
                            bitmapArray[decodedCount] = multiBitmapArray[decodedCount];
                            decodedCount = decodedCount + 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        selectedFilePath = FilePath.getPath(this, selectedUri[i]);
                        if (selectedFilePath != null && !selectedFilePath.equalsIgnoreCase("")) {
                            SelectedFileModel selectedFileModel = new SelectedFileModel();
                            selectedFileModel.setStrSelectedFilePath(selectedFilePath);
                            selectedFileModel.setStrFileStatus("false");
                            String[] path = selectedFilePath.split("/");
                            selectedFileModel.setStrSelectedFileName(path[path.length - 1]);
                            selectedFileModel.setStrSelectedFileExt(mime.getExtensionFromMimeType(cR.getType(selectedUri[i])));
                            selectedFileModelArrayList.add(selectedFileModel);
                            fetchFilesDetails1();
                        }
                        File file = new File(selectedFilePath != null ? selectedFilePath : "");
                        try {
                            FileInputStream fileInputStreamReader = new FileInputStream(file);
                            byte[] bytes = new byte[(int) file.length()];
                            fileInputStreamReader.read(bytes);
                            fileInputStreamReader.close();
                            String encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                            encodedImageList.add(encodedBase64);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns everything
     * collected. For example, a 2500-byte stream is read as 1024 + 1024 + 452 bytes. The stream is
     * closed once read.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        inputStream.close();
        return byteBuffer.toByteArray();
    }


    /**
     * The toolbar home arrow goes back with the same slide animation as submit. Returning true for
     * every item means all menu selections count as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
        return true;
    }
}
