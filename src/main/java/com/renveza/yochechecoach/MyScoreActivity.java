/*
 * Shows the user's point totals and opens related screens. getMyIntegral runs from onResume, so
 * the numbers reload each time the screen comes back to the front, including after returning from
 * any screen it opens. A "1000" reply fills integralModel, which showInfo copies into nine text
 * views, and a rule list, which initRules scans for codes "1" to "3" to set url1 to url3. The
 * handlers that take a View open WebActivity with one of those URLs or move to another activity.
 */
package com.renveza.yochechecoach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.Integral;
import com.model.ResultInfo;
import com.model.Rule;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyScoreActivity extends BaseActivity {
    private String tag = "MyScoreActivity";

    private TextView integral, usedIntegral, totalIntegral, ranking, sheetNum, unitNum, signNum, phoneFee, fee;
    /**
     * Null until the first successful reply; ScoreRule checks this before reading it.
     */
    private Integral integralModel;
    /**
     * Rule page URLs for activities one to three; each stays null until initRules sees a rule with
     * the matching code.
     */
    private String url1, url2, url3;
    /**
     * Replaced on each successful reply by the list from getData1.
     */
    private ArrayList<Rule> rules = new ArrayList<Rule>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        setTitle(getResources().getString(R.string.home_it_myscore));
        initView();
    }

    String mPageName = "我的积分";

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made here rather than in onCreate so the totals reload whenever the
        // screen is resumed.
        getMyIntegral();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this);
    }


    private void initView() {
        integral = (TextView) findViewById(R.id.integral);
        usedIntegral = (TextView) findViewById(R.id.usedIntegral);
        totalIntegral = (TextView) findViewById(R.id.totalIntegral);
        ranking = (TextView) findViewById(R.id.ranking);
        sheetNum = (TextView) findViewById(R.id.sheetNum);
        unitNum = (TextView) findViewById(R.id.unitNum);
        signNum = (TextView) findViewById(R.id.signNum);
        phoneFee = (TextView) findViewById(R.id.phoneFee);
        fee = (TextView) findViewById(R.id.fee);
    }

    //获取我的积分
    private void getMyIntegral() {
        String sign = "";
        String meth = "http://api.coachapp.example:8787/activity/getMyIntegral.yo";
        DataSet ds = new DataSet(meth, this);

        // The only request field is the phone number, DES-encrypted with a fixed key string.
        ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));

        try {
            // Signs the parameters put so far, so sign must be put last; if signing throws, the
            // empty sign is sent.
            sign = EncryptUtil.signature2(ds.getParams(), "yo", true, false, "sign");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ds.put("sign", sign);
        post(ds, new BeanListener<ResultInfo>() {
            @Override
            public void fail(int statusCode, Exception e) {
                // A failure only logs, so the views keep their earlier values or their layout
                // defaults.
                if (Config.canLog()) Log.i(tag, "getMyIntegral----->fail");
            }

            @Override
            public void onSuccess(ResultInfo ri) {
                if (ri.getStatus().equals("1000")) {
                    // For this endpoint getData holds the totals and getData1 holds the rule list;
                    // showInfo runs right after the assignment because it reads integralModel.
                    integralModel = (Integral) ri.getData();
                    showInfo();
                    rules = (ArrayList<Rule>) ri.getData1();
                    initRules();
                } else
                    showToast(ri.getMsg());
            }

            @Override
            public ResultInfo parsedBean(String t) throws Exception {
                if (Config.canLog())
                    Log.i(tag, "getMyIntegral----->t=" + t);
                return JsonGetData.getMyIntegral(MyScoreActivity.this, t);
            }
        });
    }

    private void showInfo() {
        // Copies each total from integralModel into its own text view.
        integral.setText(integralModel.getIntegral());
        usedIntegral.setText(integralModel.getUsedIntegral());
        totalIntegral.setText(integralModel.getTotalIntegral());
        ranking.setText(integralModel.getRanking());
        sheetNum.setText(integralModel.getSheetNum());
        unitNum.setText(integralModel.getUnitNum());
        signNum.setText(integralModel.getSignNum());
        phoneFee.setText(integralModel.getPhoneFee());
        fee.setText(integralModel.getFee());
    }

    /**
     * Scans every rule in order; with duplicate codes the later rule's URL wins, and codes other
     * than "1", "2" and "3" are ignored.
     */
    private void initRules() {
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getCode().equals("1")) {
                url1 = rules.get(i).getActivity_ruleurl();
            } else if (rules.get(i).getCode().equals("2")) {
                url2 = rules.get(i).getActivity_ruleurl();
            } else if (rules.get(i).getCode().equals("3")) {
                url3 = rules.get(i).getActivity_ruleurl();
            }
        }
    }

    /**
     * Opens the paged point history.
     */
    public void ScoreDetail(View view) {
        moveToActivity(MyScoreListActivity.class, null);
    }


    public void ScoreRule(View view) {
        // Returns without doing anything until the first successful reply has set integralModel.
        if (integralModel == null)
            return;
        Intent intent = new Intent(MyScoreActivity.this, WebActivity.class);
        intent.putExtra("title", "积分规则");
        intent.putExtra("url", integralModel.getRuleurl());
        MyScoreActivity.this.startActivity(intent);
    }

    /**
     * url1 is still null if no reply has arrived yet or the reply held no rule with code "1".
     */
    public void ActivityOneRule(View view) {
        Intent intent = new Intent(MyScoreActivity.this, WebActivity.class);
        intent.putExtra("title", "活动规则");
        intent.putExtra("url", url1);
        MyScoreActivity.this.startActivity(intent);
    }

    /**
     * Opens the exchange screen.
     */
    public void Exchange(View view) {
        moveToActivity(ExchangeActivity.class, null);
    }

    /**
     * Opens the raffle ticket list.
     */
    public void Check(View view) {
        moveToActivity(MyRaffleTicketsActivity.class, null);
    }

    /**
     * url2 is set only from a rule with code "2".
     */
    public void ActivityTwoRule(View view) {
        Intent intent = new Intent(MyScoreActivity.this, WebActivity.class);
        intent.putExtra("title", "活动规则");
        intent.putExtra("url", url2);
        MyScoreActivity.this.startActivity(intent);
    }

    /**
     * Opens the ranking screen for activity two.
     */
    public void ActivityTwoRank(View view) {
        moveToActivity(MyScoreTopActivity.class, null);
    }

    /**
     * url3 is set only from a rule with code "3".
     */
    public void ActivityThreeRule(View view) {
        Intent intent = new Intent(MyScoreActivity.this, WebActivity.class);
        intent.putExtra("title", "活动规则");
        intent.putExtra("url", url3);
        MyScoreActivity.this.startActivity(intent);
    }

}
