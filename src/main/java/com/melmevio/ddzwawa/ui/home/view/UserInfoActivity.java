/*
 * Lets the user view and change the nickname and avatar; initData shows both from
 * PreferenceHelper, using a bundled image when no picture URL is stored. Tapping the avatar row
 * opens the gallery picker, and its result starts a square 300 by 300 crop. The cropped bitmap is
 * saved as temphead.jpg and uploaded as the multipart part "imageFile". A successful upload posts
 * AvatarUploadedEvent and closes the screen. Nickname edits happen in NameUpdateActivity, and a
 * NicknameChangedEvent brings the new name back here.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.api.ApiService;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.event.NicknameChangedEvent;
import com.melmevio.ddzwawa.event.AvatarUploadedEvent;
import com.melmevio.ddzwawa.util.ImageUtils;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.network.ApiManager;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.image.ImageLoader;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {

    /**
     * Created when the activity object is constructed, before any view exists.
     */
    ApiService userApi = ApiManager.getInstance().getService(ApiService.class);
    private String tempHeadPath;
    /**
     * Request codes that route onActivityResult: 0 for the gallery pick, 1 for the crop.
     */
    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CROP = 1;

    @BindView(R.id.userinfo_title)
    CommonToolbar userinfo_title;
    @BindView(R.id.headImgLay)
    RelativeLayout headImgLay;
    @BindView(R.id.nameLay)
    RelativeLayout nameLay;
    @BindView(R.id.m_iv_head)
    CircleImageView m_iv_head;
    @BindView(R.id.txt_name)
    TextView txt_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        userinfo_title.setTitle("编辑资料");
        userinfo_title.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        userinfo_title.setLeftImageButton(R.drawable.back);
        userinfo_title.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initListeners() {
        headImgLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, null)
                                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                        REQUEST_PICK_IMAGE);
            }
        });

        nameLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored nickname is handed to the editor as its starting value.
                String user_name = PreferenceHelper.getInstance().getString("nickname");
                Intent intent = new Intent(UserInfoActivity.this, NameUpdateActivity.class);
                intent.putExtra("user_name", user_name);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Sets the name even when it is empty, unlike refreshNickname, which then keeps the old
        // text.
        String name = PreferenceHelper.getInstance().getString("nickname");
        txt_name.setText(name);

        String user_picture = PreferenceHelper.getInstance().getString("user_picture");
        if(!TextUtils.isEmpty(user_picture)){
            ImageLoader.loadImage(UserInfoActivity.this, user_picture, m_iv_head);
        }else{
            ImageLoader.loadResource(UserInfoActivity.this, R.drawable.comm_acc_img_mrtx,m_iv_head);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on requestCode alone; a cancelled pick or crop is told apart only by what data
        // holds.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                try {
                    // When the picker returns no intent, data.getData() throws
                    // NullPointerException, which is caught and printed, so no crop starts.
                    cropImage(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    uploadHeadBitmap(data);
                }
                break;
        }
    }

    public void cropImage(Uri uri) {
        // Uses the platform crop action by its string name; aspect 1:1 with 300 by 300 output
        // gives a square image, and return-data asks for the bitmap back in the result's "data"
        // extra, which uploadHeadBitmap reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }


    //上传用户头像
    private void uploadHeadBitmap(Intent data) {
        // A missing extra gives null, and then nothing is saved or sent.
        Bitmap imgBitmap = data.getParcelableExtra("data");
        //保存图片到本地
        if (imgBitmap != null) {
            // The path returned by saveBitmap is used directly as the file to upload.
            tempHeadPath = ImageUtils.saveBitmap(this, "temphead.jpg", imgBitmap);
            File tempHeadFile = new File(tempHeadPath);

            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), tempHeadFile);

            // The server receives the file under the form field "imageFile" with the saved file's
            // name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", tempHeadFile.getName(), requestBody);

            userApi.uploadAvatar(body)
                    .compose(RxTransformers.<BaseResponse>retryTransformer())
                    .compose(this.<BaseResponse>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResponse>(UserInfoActivity.this, false) {

                        @Override
                        protected void onSuccess(BaseResponse o) {
                            Toast.makeText(UserInfoActivity.this, "上传头像成功", Toast.LENGTH_LONG).show();
                            // AvatarUploadedEvent is posted before finishing, so subscribers hear
                            // of the upload even though this screen closes.
                            EventBus.getDefault().post(new AvatarUploadedEvent());

                            UserInfoActivity.this.finish();
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            // On failure the screen stays open and shows the server's message.
                            Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private void refreshNickname() {

        String username = PreferenceHelper.getInstance().getString("nickname");
        // An empty stored name leaves the current text in place.
        if (!TextUtils.isEmpty(username)) {
            txt_name.setText(username);
        }
    }

    /**
     * Runs on the main thread because it updates a view. NicknameChangedEvent refreshes the name;
     * re-login and finish events go to BaseActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(Object event) {
        super.onDataSynEvent(event);
        if (event instanceof NicknameChangedEvent) {
            refreshNickname();
        }
    }
}
