/*
 * Shows three plan groups in a swipeable pager, keeps the pager and a three-button radio group in
 * step, and passes the chosen plan on to UICardChoose. Each loaded PlanBrowseBean is routed by its
 * page value to one fragment and cached. setPlanNo then takes sid and the consume amount range
 * from the cached bean of the current page and refreshes the confirm button label. The submit
 * button sends whatever sid and amounts that step last produced, so they lag until the current
 * page's data has arrived.
 */
package com.ng8.mobile.ui.consume_plan.planchooseList;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.widget.XRadioGroup;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.cardchoose.UICardChoose;
import com.ng8.mobile.ui.consume_plan.planBean.PlanBrowseBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planfragment.PlanOneFragment;
import com.ng8.mobile.ui.consume_plan.planfragment.PlanThreeFragment;
import com.ng8.mobile.ui.consume_plan.planfragment.PlanTwoFragment;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.activity.ActivityStack;
import com.ng8.mobile.widget.CustomerViewPager;

import java.util.ArrayList;
import java.util.List;

public class UIPlanChoose extends BaseActivity<PlanChoosePresenter> implements PlanListView, XRadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vp_plan_group)
    CustomerViewPager mVpPlanList;
    @BindView(R.id.rg_plan_group)
    XRadioGroup mRgRisk;
    @BindView(R.id.rb_group_one)
    RadioButton mRbOne;
    @BindView(R.id.rb_group_two)
    RadioButton mRbTwo;
    @BindView(R.id.rb_group_three)
    RadioButton mRbThree;
    @BindView(R.id.btn_submit)
    Button mConfirmBtn;

    private PlanTwoFragment planTwoFragment;
    private PlanOneFragment planOneFragment;
    private PlanThreeFragment planThreeFragment;
    /**
     * List order is the pager order: index 0 holds group one, so position equals group number
     * minus one.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Pager index, 0 to 2; setPlanNo uses it to pick which cached bean to read.
     */
    private int page;                 //滑动的页数
    private String planTemplateNo;
    /**
     * One-based group text shown in the confirm label; starts at "1" to match the first radio
     * button, which is checked at start.
     */
    private String groupNo="1";       //点击的第几栏
    /**
     * Written only by setPlanNo and sent to UICardChoose; stays null until a plan with details has
     * loaded for a visited page.
     */
    private String sid;               //第几套方案
    private String consumeMinAmount;
    private String consumeMaxAmount;

    /**
     * One cache per pager page; each stays null until a response whose page value routes to it
     * arrives.
     */
    private PlanBrowseBean mGetPlanOne;
    private PlanBrowseBean mGetPlanTwo;
    private PlanBrowseBean mGetPlanThree;

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_choose;
    }

    @Override
    public void initViews() {
        ActivityStack.addActivity(this);
        // Read under the key "planTemplatNo", while the submit intent writes it under
        // "planTemplateNo".
        planTemplateNo = getIntent().getStringExtra("planTemplatNo");

        // The presenter is created and attached before initViewPager, because the fragments are
        // handed mPresenter there and would otherwise receive null.
        mPresenter = new PlanChoosePresenter();
        mPresenter.attachView(this);

        initViewPager();
        mRgRisk.setOnCheckedChangeListener(this);
    }


    private void initViewPager() {

        planOneFragment = new PlanOneFragment();
        planTwoFragment = new PlanTwoFragment();
        planThreeFragment = new PlanThreeFragment();

        planOneFragment.setChooseListener(mPresenter);
        planTwoFragment.setPresenter(mPresenter);
        planThreeFragment.setChooseListener(mPresenter);

        fragments.add(planOneFragment);
        fragments.add(planTwoFragment);
        fragments.add(planThreeFragment);

        // The first group is checked and the label is filled for group "1" before any data exists,
        // so the button has text from the start.
        mRbOne.setChecked(true);
        mConfirmBtn.setText(String.format(getResources().getString(R.string.ui_plan_pay_confirm_btn_text), groupNo));
        // A limit of 2 with three pages keeps every fragment alive, so showPlans can reach a
        // fragment that is not on screen.
        mVpPlanList.setOffscreenPageLimit(2);
        mVpPlanList.setAdapter(new MyAdapter(getSupportFragmentManager()));

        mVpPlanList.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Maps the position to page, radio state and groupNo. For example, a swipe to
                // position 1 gives page 1, the second button checked and groupNo "2", and
                // setPlanNo then reads mGetPlanTwo.
                switch (position){
                    case 0:
                        page = 0;
                        mRbOne.setChecked(true);
                        mRbTwo.setChecked(false);
                        mRbThree.setChecked(false);
                        groupNo="1";
                        break;
                    case 1:
                        page = 1;
                        mRbOne.setChecked(false);
                        mRbTwo.setChecked(true);
                        mRbThree.setChecked(false);
                        groupNo="2";
                        break;
                    case 2:
                        page = 2;
                        mRbOne.setChecked(false);
                        mRbTwo.setChecked(false);
                        mRbThree.setChecked(true);
                        groupNo="3";
                        break;
                }

                setPlanNo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick({R.id.rb_group_one, R.id.rb_group_three, R.id.rb_group_two, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        super.onClick(v);

            // Radio clicks move the pager, and onCheckedChanged does the same for group changes.
            // The shared setPlanNo call below then refreshes sid and the label for the new page.
            switch (v.getId()){
                case R.id.rb_group_one:
                    mVpPlanList.setCurrentItem(0);
                    page = 0;
                    break;
                case R.id.rb_group_two:
                    mVpPlanList.setCurrentItem(1);
                    page = 1;
                    break;
                case R.id.rb_group_three:
                    mVpPlanList.setCurrentItem(2);
                    page = 2;
                    break;
                case R.id.btn_submit:

                    // The extras carry the values from the last setPlanNo call. They are null if
                    // no plan with details has loaded yet.
                    Intent intent = new Intent(this,UICardChoose.class);
                    intent.putExtra("planTemplateNo",planTemplateNo);
                    intent.putExtra("sid",sid);
                    intent.putExtra("consumeMinAmount",consumeMinAmount);
                    intent.putExtra("consumeMaxAmount",consumeMaxAmount);
                    startActivity(intent);

                    break;
            }
            setPlanNo();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {
        CommonUtils.showNotify(msg);
    }

    @Override
    public void loadDataSuccess(PlanBrowseBean planBean) {

        // The title follows the latest response, whichever page it belongs to.
        setTitle(planBean.getPlanName());

        // A page value of "1" or "2" goes to the first two fragments. Any other value, null
        // included, goes to the third; for example, "3" reaches planThreeFragment.
        if ("1".equals(planBean.getPage())){
            planOneFragment.showPlans(planBean.getDetails());
            mGetPlanOne = planBean;
        }else if ("2".equals(planBean.getPage())){
            planTwoFragment.showPlans(planBean.getDetails());
            mGetPlanTwo = planBean;
        }else {
            planThreeFragment.showPlans(planBean.getDetails());
            mGetPlanThree = planBean;
        }
        // Recomputes at once, so a response for the visible page updates sid and the amounts
        // without another click.
        setPlanNo();
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        // Only moves the pager. The pager's onPageSelected then sets page and groupNo, so both
        // inputs end in the same state.
        switch (checkedId){
            case R.id.rb_group_one:
                mVpPlanList.setCurrentItem(0);
                break;
            case R.id.rb_group_two:
                mVpPlanList.setCurrentItem(1);
                break;
            case R.id.rb_group_three:
                mVpPlanList.setCurrentItem(2);
                break;
        }
    }

    /**
     * Returns the prebuilt fragments instead of creating new ones, so the references held by the
     * activity stay the ones on screen.
     */
    public class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Takes sid from the current page's planNo and the amount range from the first detail entry.
     * For example, with page 1 and mGetPlanTwo holding details [d0, d1], sid becomes its planNo
     * and the range comes from d0. If that page's bean is missing or has no details, sid and the
     * amounts keep their earlier values, which may come from another page.
     */
    private void setPlanNo() {
        if (page == 0 && mGetPlanOne != null && mGetPlanOne.getDetails() != null && !mGetPlanOne.getDetails().isEmpty()) {
            sid = mGetPlanOne.getPlanNo();
            // A null or empty details list is skipped above, so the first element exists here.
            PlanDetailBean detailBean = mGetPlanOne.getDetails().get(0);
            // A null first entry still updates sid but leaves the amounts from the previous
            // selection.
            if (detailBean !=null){
                consumeMinAmount = detailBean.consumeMinAmount;
                consumeMaxAmount = detailBean.consumeMaxAmount;
            }

        } else if (page == 1 && mGetPlanTwo != null && mGetPlanTwo.getDetails() != null && !mGetPlanTwo.getDetails().isEmpty()) {
            sid = mGetPlanTwo.getPlanNo();
            PlanDetailBean detailBean = mGetPlanTwo.getDetails().get(0);
            if (detailBean !=null){
                consumeMinAmount = detailBean.consumeMinAmount;
                consumeMaxAmount = detailBean.consumeMaxAmount;
            }
        } else if (page == 2 && mGetPlanThree != null && mGetPlanThree.getDetails() != null && !mGetPlanThree.getDetails().isEmpty()) {
            sid = mGetPlanThree.getPlanNo();
            PlanDetailBean detailBean = mGetPlanThree.getDetails().get(0);
            if (detailBean !=null){
                consumeMinAmount = detailBean.consumeMinAmount;
                consumeMaxAmount = detailBean.consumeMaxAmount;
            }
        }

        // The label is refreshed on every call, even when no plan data changed.
        mConfirmBtn.setText(String.format(getResources().getString(R.string.ui_plan_pay_confirm_btn_text), groupNo));
    }
}
