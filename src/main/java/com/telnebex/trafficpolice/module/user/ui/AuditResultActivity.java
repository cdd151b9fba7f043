/*
 * Shows the outcome of a submission or verification on one screen: the text of the "status" extra
 * picks the title, headline, colour, image and which action buttons appear. An int "requestcode"
 * extra of 1002 also reveals a button that opens MainActivity. For a failed electronic-ID check,
 * the "msg" extra supplies the tip and a "statusCode" of "402" reveals a button back to the first
 * verification step. Result codes 1001 and 1002 from an activity started here are passed on to
 * this activity's own caller, which then closes.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.annotation.ActivityFragmentInject;
import com.telnebex.trafficpolice.base.BaseActivity;
import com.telnebex.trafficpolice.module.home.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 审核结果
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_audit_result, handleRefreshLayout = true)
public class AuditResultActivity extends BaseActivity {

    /**
     * Result icon; statuses set a success or failure drawable.
     */
    private ImageView mImgAuditResult;
    private TextView mTvAuditResult;
    /**
     * Secondary tip line; only some statuses make it visible or replace its text.
     */
    private TextView mTvAuditTip;
    private Button mBtnNext;
    /**
     * Made visible only for 审核成功, 审核拒绝 and 电子证件认证成功, and only when requestcode is 1002.
     */
    private Button mBtnGoUserCenter;
    /**
     * Made visible for 未通过审核 and for a failed electronic-ID check with statusCode "402"; both lead
     * to AuthenticationActivity1.
     */
    private Button mBtnReAudit;

    /**
     * Views are looked up and listeners registered before the status is applied, so
     * showAuditResult can reconfigure them; the title set here survives only for statuses that
     * don't call setTitle.
     */
    @Override
    protected void initView() {
        setTitle("审核结果");
        showLeftButton();
        hideRightButton();
        mImgAuditResult = (ImageView) findViewById(R.id.img_audit);
        mTvAuditResult = (TextView) findViewById(R.id.tv_audit_result);
        mTvAuditTip = (TextView) findViewById(R.id.tv_audit_tip);
        mBtnGoUserCenter = (Button) findViewById(R.id.btn_go_usercenter);
        mBtnGoUserCenter.setOnClickListener(this);
        mBtnReAudit = (Button) findViewById(R.id.btn_re_audit);
        mBtnReAudit.setOnClickListener(this);
        // The "status" extra must be present, because a switch on a null String throws
        // NullPointerException.
        showAuditResult(getIntent().getStringExtra("status"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**友盟页面统计*/
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**友盟页面统计*/
        MobclickAgent.onPause(this);
    }

    private void showAuditResult(String auditStatus) {
        // Matches the exact status text; any other value reaches default and leaves the layout as
        // inflated.
        switch (auditStatus) {
            // This is the only visible-tip case that keeps the tip's layout text; the two pending
            // cases below replace it with the review notice.
            case "提交成功":
                setTitle(auditStatus);
                mTvAuditResult.setText("提交成功！");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_grey_250));
                mTvAuditTip.setVisibility(View.VISIBLE);
                mImgAuditResult.setImageResource(R.drawable.commit_success);
                break;
            case "待审核":
                setTitle("待审核");
                mTvAuditResult.setText("待审核");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_grey_250));
                mTvAuditTip.setVisibility(View.VISIBLE);
                mTvAuditTip.setText("工作人员会在工作日内为您审核");
                mImgAuditResult.setImageResource(R.drawable.commit_success);
                break;
            case "提交成功，待审核":
                setTitle("提交成功");
                mTvAuditResult.setText("提交成功，待审核");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_grey_250));
                mTvAuditTip.setVisibility(View.VISIBLE);
                mTvAuditTip.setText("工作人员会在工作日内为您审核");
                mImgAuditResult.setImageResource(R.drawable.commit_success);
                break;
            // The only failure case that offers re-verification with no further condition.
            case "未通过审核":
                mTvAuditResult.setText("未通过审核");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_pink_a500));
                mImgAuditResult.setImageResource(R.drawable.audit_faild);
                mBtnReAudit.setVisibility(View.VISIBLE);
                break;
            // No colour is set here, so the headline keeps its layout colour.
            case "审核成功":
                mTvAuditResult.setText("审核成功");
                // 1002 is the same request code onClick sends to MainActivity; any other or absent
                // value (default 0) keeps the user-centre button hidden.
                if (getIntent().getIntExtra("requestcode", 0) == 1002) {
                    mBtnGoUserCenter.setVisibility(View.VISIBLE);
                }
                mImgAuditResult.setImageResource(R.drawable.audit_success);
                break;
            case "审核拒绝":
                mTvAuditResult.setText("审核拒绝");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_pink_a500));
                if (getIntent().getIntExtra("requestcode", 0) == 1002) {
                    mBtnGoUserCenter.setVisibility(View.VISIBLE);
                }
                mImgAuditResult.setImageResource(R.drawable.audit_faild);
                break;
            case "电子证件认证成功":
                mTvAuditResult.setText("认证成功");
                if (getIntent().getIntExtra("requestcode", 0) == 1002) {
                    mBtnGoUserCenter.setVisibility(View.VISIBLE);
                }
                mTvAuditTip.setVisibility(View.VISIBLE);
                mTvAuditTip.setText("恭喜您认证通过，返回查看证件详情");
                mTvAuditTip.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.material_grey_150));
                mImgAuditResult.setImageResource(R.drawable.audit_success);
                break;
            case "电子证件认证失败":
                mTvAuditResult.setText("认证失败");
                mTvAuditResult.setTextColor(getResources().getColor(R.color.material_pink_a500));
                mImgAuditResult.setImageResource(R.drawable.audit_faild);
                // If "msg" is absent, setText(null) leaves the tip empty while it is still shown.
                mTvAuditTip.setText(getIntent().getStringExtra("msg"));
                mTvAuditTip.setVisibility(View.VISIBLE);
                mTvAuditTip.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.material_grey_150));
                // statusCode is optional: null skips the check, and only "402" reveals the
                // re-audit button relabelled 点击实名认证; for example "401" shows just the message.
                String statusCode = getIntent().getStringExtra("statusCode");
                if (statusCode != null) {
                    if (statusCode.equals("402")) {
                        mBtnReAudit.setVisibility(View.VISIBLE);
                        mBtnReAudit.setText("点击实名认证");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * BaseActivity handles the click first, then the ids specific to this screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_go_usercenter:
                Intent mIntent = new Intent(this, MainActivity.class);
                mIntent.putExtra("requestcode", 1002);
                startActivityForResult(mIntent, 1002);
                // Finishing removes this result page, so Back from MainActivity does not return to
                // it.
                finish();
                break;
            case R.id.btn_re_audit:
                mIntent = new Intent(this, AuthenticationActivity1.class);
                showActivity(this, mIntent);
                // Re-verification restarts at identity-type selection, and finishing drops the
                // outdated result page.
                finish();
                break;
            case R.id.btn_next:
                showActivity(this, new Intent(this, AuthenticationActivity2.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1001 and 1002 are forwarded, each with an Intent for MainActivity,
        // before closing; for example a 0 result leaves this page open.
        if (resultCode == 1001) {
            Intent intent = new Intent(AuditResultActivity.this, MainActivity.class);
            setResult(1001, intent);
            finish();
        } else if (resultCode == 1002) {
            Intent intent = new Intent(AuditResultActivity.this, MainActivity.class);
            setResult(1002, intent);
            finish();
        }
    }
}
