/*
 * Bundles a plan status snapshot: the current plan's detail entries, the previous plan, and the
 * available templates. It is parcelled as two typed lists around one nested Parcelable, read back
 * in the same order.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlanStatusBean implements Parcelable {
    public ArrayList<PlanDetailBean> currentPlan;

    public PrevPlanBean prevPlan;

    public ArrayList<TemplatesBean> templates;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes must match the three reads in the Parcel constructor. writeTypedList
        // records a null list, and createTypedArrayList then returns null rather than an empty
        // list.
        dest.writeTypedList(this.currentPlan);
        dest.writeParcelable(this.prevPlan, flags);
        dest.writeTypedList(this.templates);
    }

    public PlanStatusBean() {
    }

    protected PlanStatusBean(Parcel in) {
        this.currentPlan = in.createTypedArrayList(PlanDetailBean.CREATOR);
        // readParcelable uses this class loader to find PrevPlanBean's CREATOR from the class name
        // that writeParcelable stored. A null prevPlan is written and read back as null.
        this.prevPlan = in.readParcelable(PrevPlanBean.class.getClassLoader());
        this.templates = in.createTypedArrayList(TemplatesBean.CREATOR);
    }

    public static final Parcelable.Creator<PlanStatusBean> CREATOR = new Parcelable.Creator<PlanStatusBean>() {
        @Override
        public PlanStatusBean createFromParcel(Parcel source) {
            return new PlanStatusBean(source);
        }

        @Override
        public PlanStatusBean[] newArray(int size) {
            return new PlanStatusBean[size];
        }
    };
}
