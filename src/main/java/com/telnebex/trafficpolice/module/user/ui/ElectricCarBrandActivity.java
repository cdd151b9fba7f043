/*
 * Books an electric-bike plate appointment. The user picks a place, date, company and vehicle type
 * from sheets and fills in personal fields before submitting. initView binds the views and
 * requests the place and company lists; when they arrive they build two sheet dialogs and are
 * kept, because the date sheet later needs their day counts. Picking a company fetches that
 * company's type list, which builds the type sheet, so the type row only works after a company is
 * chosen and its reply has come back. Each sheet choice writes both a displayed title and a hidden
 * id: commit checks the titles for emptiness and sends the ids.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.bean.CommonEntity;
import com.telnebex.trafficpolice.bean.ElectricCarInitData1;
import com.telnebex.trafficpolice.bean.ElectricCarInitData2;
import com.telnebex.trafficpolice.callback.RequestCallback;
import com.telnebex.trafficpolice.module.user.model.ICommitBookDataInterator;
import com.telnebex.trafficpolice.module.user.model.ICommitBookDataInteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IGetElectricCarInitData1Interator;
import com.telnebex.trafficpolice.module.user.model.IGetElectricCarInitData1InteratorImpl;
import com.telnebex.trafficpolice.module.user.model.IGetElectricCarInitData2Interator;
import com.telnebex.trafficpolice.module.user.model.IGetElectricCarInitData2InteratorImpl;
import com.telnebex.trafficpolice.utils.SpUtil;
import com.telnebex.trafficpolice.widget.dialog.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * desc   : 电动车上牌预约
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_electric_car_brand,
        handleRefreshLayout = true
)
public class ElectricCarBrandActivity extends BaseActivity {
    private LinearLayout mLayoutBrandAddress;
    private LinearLayout mLayoutBrandDate;
    private LinearLayout mLayoutCompany;
    private LinearLayout mLayoutFactoryType;

    private TextView mTvBrandAddress;
    private TextView mTvBrandDate;
    private TextView mTvCompany;
    private TextView mTvFactoryType;

    private EditText mEdtName,mEdtPhone,mEdtId,mEdtAddress,mEdtFrameNumber;

    private CheckBox mCbxAgree;
    private Button mBtnCommit;

    /**
     * Set only by a non-empty init reply, and while it is null the date row does nothing.
     */
    private List<ElectricCarInitData1> mElectricCarInitData1s; // 初始化数据1

    private IGetElectricCarInitData1Interator mIGetElectricCarInitData1Interator;
    private ICommitBookDataInterator mICommitBookDataInterator; // 提交表单数据
    private IGetElectricCarInitData2Interator mIGetElectricCarInitData2Interator;

    private ActionSheetDialog brandAddressDialog; // 上牌地点
    private ActionSheetDialog companyDialog; // 企业选择dialog
    private ActionSheetDialog factoryTypeDialog; // 生产类型
    private ActionSheetDialog dateDialog; // 上牌日期
    /**
     * Ids of the current place, company and type choices. Each is set together with its row's
     * text, and the type id is reset whenever the company changes.
     */
    private String brandAddressId,companyId,factoryTypeId;

    @Override
    protected void initView() {
        setTitle("电动车上牌预约");
        showLeftButton();

        mTvBrandAddress = (TextView) findViewById(R.id.tv_brand_address);
        mTvBrandDate = (TextView) findViewById(R.id.tv_brand_date);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvFactoryType = (TextView) findViewById(R.id.tv_factory_type);

        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtId = (EditText) findViewById(R.id.edt_id);
        mEdtAddress = (EditText) findViewById(R.id.edt_address);
        mEdtFrameNumber = (EditText) findViewById(R.id.edt_frame_number);

        mLayoutBrandAddress = (LinearLayout) findViewById(R.id.ll_brand_address);
        mLayoutBrandAddress.setOnClickListener(this);
        mLayoutBrandDate = (LinearLayout) findViewById(R.id.ll_brand_date);
        mLayoutBrandDate.setOnClickListener(this);
        mLayoutCompany = (LinearLayout) findViewById(R.id.ll_company);
        mLayoutCompany.setOnClickListener(this);
        mLayoutFactoryType = (LinearLayout) findViewById(R.id.ll_factory_type);
        mLayoutFactoryType.setOnClickListener(this);


        // 是否同意协议
        mCbxAgree = (CheckBox) findViewById(R.id.cbx_read_agree);

        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(this);

        // 请求地点，企业数据接口
        mIGetElectricCarInitData1Interator = new IGetElectricCarInitData1InteratorImpl();
        // Errors and the other callbacks are ignored, so if this request fails, the place, company
        // and date rows stay inert with no message.
        mIGetElectricCarInitData1Interator.getElectricCarInitData1(new RequestCallback<List<ElectricCarInitData1>>() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void requestError(String msg) {

            }

            @Override
            public void requestComplete() {

            }

            @Override
            public void requestSuccess(List<ElectricCarInitData1> data) {
                if (null == data || data.isEmpty()) {
                    return;
                }
                mElectricCarInitData1s = data;
                // The list is stored before the dialogs are built, so the date sheet can read
                // reportdays and dispaydays from the same first entry.
                initDialog1(data);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds both sheets from the first list entry only, with one item per place and one per
     * catalogue entry. Each item captures its own entity, so a click writes that entity's title
     * and id.
     */
    private void initDialog1(List<ElectricCarInitData1> data) {
        // 上牌地点
        brandAddressDialog = new ActionSheetDialog(this);
        // Cancelling and dismissal by an outside touch are both turned off for each sheet.
        brandAddressDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ElectricCarInitData1.PlaceEntity> place = data.get(0).place;
        for(final ElectricCarInitData1.PlaceEntity ePlace : place){
            brandAddressDialog.addSheetItem(ePlace.title, ActionSheetDialog.SheetItemColor.Black,new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    mTvBrandAddress.setText(ePlace.title);
                    brandAddressId = ePlace.id;
                }
            });
        }
        // 企业
        companyDialog = new ActionSheetDialog(this);
        companyDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ElectricCarInitData1.CatalogueEntity> catalogue = data.get(0).catalogue;
        for(final ElectricCarInitData1.CatalogueEntity eCatalogue : catalogue){
            companyDialog.addSheetItem(eCatalogue.title, ActionSheetDialog.SheetItemColor.Black,new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    mTvCompany.setText(eCatalogue.title);
                    companyId = eCatalogue.id;
                    // Picking a company clears the type chosen for an earlier company and its type
                    // list, then fetches this company's vehicle types.
                    factoryTypeId = null;
                    mTvFactoryType.setText("");
                    factoryTypeDialog = null;
                    // The type request is keyed by the chosen company's id, passed as parentid.
                    getFactoryTypeData(companyId);
                }
            });
        }
    }

    // 请求车型id
    private void getFactoryTypeData(String parentid) {
        // 请求车型数据接口
        mIGetElectricCarInitData2Interator = new IGetElectricCarInitData2InteratorImpl();
        // As with the init request, failures are ignored, so after a company pick the type row can
        // keep showing nothing.
        mIGetElectricCarInitData2Interator.getElectricCarInitData2(new RequestCallback<List<ElectricCarInitData2>>() {
            @Override
            public void beforeRequest() {
            }

            @Override
            public void requestComplete() {
            }

            @Override
            public void requestError(String msg) {
            }

            @Override
            public void requestSuccess(List<ElectricCarInitData2> data) {
                if (null == data || data.isEmpty()) {
                    return;
                }
                // An empty reply leaves no type dialog: choosing the company cleared the old one.
                initFactoryTypeDialog(data);
            }
        }, parentid);
    }

    /**
     * Replaces any earlier type sheet with one item per catalogueson entry of the first reply
     * entry; a click sets both the type id and its displayed title.
     */
    private void initFactoryTypeDialog(List<ElectricCarInitData2> data) {
        factoryTypeDialog = new ActionSheetDialog(this);
        factoryTypeDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        List<ElectricCarInitData2.CataloguesonEntity> catalogueson = data.get(0).catalogueson;
        for(final ElectricCarInitData2.CataloguesonEntity eCatalogueson : catalogueson){
            factoryTypeDialog.addSheetItem(eCatalogueson.title, ActionSheetDialog.SheetItemColor.Black,new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    factoryTypeId = eCatalogueson.id;
                    mTvFactoryType.setText(eCatalogueson.title);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.ll_brand_address: // 上牌地点
                // This sheet is null until the init reply arrives, so early taps show nothing.
                if (null != brandAddressDialog) {
                    brandAddressDialog.show();
                }
                break;
            case R.id.ll_brand_date: // 上牌时间
                showAlertTimerPicker();
                break;
            case R.id.ll_company: // 企业
                if (null != companyDialog) {
                    companyDialog.show();
                }
                break;
            case R.id.ll_factory_type: // 电动车型
                // Without a company the type list has never been requested, so the tap is refused
                // with a prompt. With a company but no reply yet, the null sheet makes the tap do
                // nothing.
                if (null == companyId) {
                    toast("请先选择企业名称！");
                    return;
                }
                if (null != factoryTypeDialog) {
                    factoryTypeDialog.show();
                }
                break;
            default:
                break;
        }
    }



    // 时间
    private void showAlertTimerPicker() {
        // 初始数据尚未加载
        if (null == mElectricCarInitData1s) {
            return;
        }
        // Each tap rebuilds the date sheet starting from today, so the offered days move forward
        // with the current date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Integer.parseInt throws NumberFormatException if reportdays or dispaydays is not numeric
        // text.
        int reportdays = Integer.parseInt(mElectricCarInitData1s.get(0).reportdays);
        int dispaydays = Integer.parseInt(mElectricCarInitData1s.get(0).dispaydays);

        List<String> dateList = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());

        // Calendar is lenient by default, so a day past the month's end rolls into the next month:
        // on Jan 30 with reportdays 3, day 33 becomes Feb 2.
        startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) + reportdays);
        dateList.add(dateFormat.format(startCalendar.getTime()));
        // The first date is already in the list, so this adds dispaydays - 1 more consecutive
        // days. On the 10th, reportdays 2 and dispaydays 3 give the 12th, 13th and 14th; a
        // dispaydays of 1 or less still yields the single first date.
        for (int i = 1;i<dispaydays;i++){
            startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) + 1);
            dateList.add(dateFormat.format(startCalendar.getTime()));
        }


        dateDialog = new ActionSheetDialog(this);
        dateDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
        for (int i = 0;i <dateList.size();i++){
            // Each item captures its own date string, so a click writes the matching day rather
            // than the loop's last value.
            final String date = dateList.get(i);
            dateDialog.addSheetItem(dateList.get(i), ActionSheetDialog.SheetItemColor.Black,new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    mTvBrandDate.setText(date);
                }
            });
        }
        dateDialog.show();
    }

    // 直接提交按钮
    private void commit() {
        // Fields are checked in form order: place, date, name, phone, ID, address, company, type,
        // frame number, then the agreement box. The first empty one stops the submit and its hint
        // is toasted.
        if (mTvBrandAddress.getText().toString().isEmpty()) {
            toast(mTvBrandAddress.getHint().toString());
            return;
        }
        if (mTvBrandDate.getText().toString().isEmpty()) {
            toast(mTvBrandDate.getHint().toString());
            return;
        }
        if (null != mEdtName && mEdtName.getText().toString().isEmpty()) {
            toast(mEdtName.getHint().toString());
            return;
        }
        if (null != mEdtPhone && mEdtPhone.getText().toString().isEmpty()) {
            toast(mEdtPhone.getHint().toString());
            return;
        }
        if (null != mEdtId && mEdtId.getText().toString().isEmpty()) {
            toast(mEdtId.getHint().toString());
            return;
        }
        if (null != mEdtAddress && mEdtAddress.getText().toString().isEmpty()) {
            toast(mEdtAddress.getHint().toString());
            return;
        }

        if (mTvCompany.getText().toString().isEmpty()) {
            toast(mTvCompany.getHint().toString());
            return;
        }
        // The type text is cleared on each company change, so switching company forces a new type
        // pick before submitting.
        if (mTvFactoryType.getText().toString().isEmpty()) {
            toast(mTvFactoryType.getHint().toString());
            return;
        }
        if (null != mEdtFrameNumber && mEdtFrameNumber.getText().toString().isEmpty()) {
            toast(mEdtFrameNumber.getHint().toString());
            return;
        }
        if (!mCbxAgree.isChecked()) {
            toast("请勾选办牌预约须知！");
            return;
        }

        // Place, company and type are sent as the ids stored with the sheet choices, not as the
        // displayed titles; the date and the typed fields are sent as text.
        String place = brandAddressId;
        String date = mTvBrandDate.getText().toString();

        String name = mEdtName.getText().toString();
        String mobile = mEdtPhone.getText().toString();
        String cardid = mEdtId.getText().toString();
        String address = mEdtAddress.getText().toString();

        String enterprise = companyId;
        String model = factoryTypeId;

        String vin = mEdtFrameNumber.getText().toString();

        // Read from stored preferences, and blank after a 401 reply clears it.
        String userid = SpUtil.readString("userid");

        // 请求提交预约数据
        mICommitBookDataInterator = new ICommitBookDataInteratorImpl();
        mICommitBookDataInterator.commitBookData(userid, place, date, name, mobile, cardid, address, enterprise, model, vin, new RequestCallback<List<CommonEntity>>() {
            @Override
            public void beforeRequest() {
                // The loading dialog is shown before the call and cancelled by both requestError
                // and requestComplete.
                mLoading.show();
            }

            @Override
            public void requestError(String msg) {
                mLoading.cancel();
                toast(msg);
            }

            @Override
            public void requestComplete() {
                mLoading.cancel();
            }

            @Override
            public void requestSuccess(List<CommonEntity> data) {
                // A missing or empty reply ends silently.
                if (null == data || data.isEmpty()) {
                    return;
                }
                String status = data.get(0).status;

                // Only the first entry's status is read. Success opens the result screen and
                // finishes this form.
                if (status.equals("1")){ // 提交成功
                    Intent mIntent = new Intent(ElectricCarBrandActivity.this, AuditResultActivity.class);
                    mIntent.putExtra("status", "提交成功");
                    showActivity(ElectricCarBrandActivity.this, mIntent);
                    finish();
                }else if (status.equals("401")){ // 登录已过期
                    // An expired login blanks the stored user id and opens the login screen,
                    // leaving this form in place.
                    toast("登录已过期，请重新登录！");
                    SpUtil.writeString("userid","");
                    Intent mIntent = new Intent(ElectricCarBrandActivity.this, LoginActivity.class);
                    showActivity(ElectricCarBrandActivity.this,mIntent);
                } else {
                    // Any other status only shows the server's message.
                    toast(data.get(0).msg);
                }
            }
        });
    }


}
