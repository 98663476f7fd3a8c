/*
 * Job-selection screen. It receives the current job as the "job" extra and builds seven rows: six
 * preset jobs, then "other" with a free-text field. It hands the rows to SelectJobAdapter. Edits
 * reported by the adapter turn on the title bar's save button. Pressing save reads the chosen job
 * from the adapter, posts it as a SelectJob event on the default EventBus, and closes the screen.
 */
package com.iflytek.jzapp.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.iflytek.base.lib_app.jzapp.bean.SelectJobBean;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.base.adapter.settting.SelectJobAdapter;
import com.iflytek.jzapp.ui.customview.SelectJobItemView;
import com.iflytek.jzapp.utils.eventbusbean.SelectJob;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectJobActivity extends BaseActivity {

    private RecyclerView rv;

    private SelectJobAdapter mAdapter;

    private SelectJobItemView s_teacher, s_student, s_jizhe, s_lvshi, s_bianji, s_wenyuan, s_other;

    /**
     * Starts empty; onParseIntent fills it from the extra, and the adapter listener updates it on
     * each change.
     */
    private String jobName = "";
    /**
     * Resolved from string resources when the activity is built. A passed-in job counts as a
     * preset only if it equals one of these strings exactly.
     */
    public String teacher = ResourceUtil.getString(R.string.select_job_teacher);
    public String student = ResourceUtil.getString(R.string.select_job_student);
    public String clerk = ResourceUtil.getString(R.string.select_job_clerk);
    public String lawyer = ResourceUtil.getString(R.string.select_job_lawyer);
    public String journalist = ResourceUtil.getString(R.string.select_job_journalist);
    public String editor = ResourceUtil.getString(R.string.select_job_editor);
    public String other = ResourceUtil.getString(R.string.select_job_other);


    @Override
    public void onParseIntent() {
        // A null or empty extra becomes "", so the later equals calls never see null.
        String job = getIntent().getStringExtra("job");
        if (TextUtils.isEmpty(job)) {
            job = "";
        }
        jobName = job;
    }

    @Override
    public void initData() {
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The extra is read and normalized again here instead of reusing jobName.
        String job = getIntent().getStringExtra("job");
        String title = "";
        if (TextUtils.isEmpty(job)) {
            job = "";
        }
        //其他
        boolean otherChecked = !TextUtils.isEmpty(job) &&
                !job.equals(teacher) &&
                !job.equals(student) &&
                !job.equals(clerk) &&
                !job.equals(lawyer) &&
                !job.equals(journalist) &&
                !job.equals(editor);
        // The title is the raw job text, or "" when none was passed; the adapter receives it as
        // its starting value.
        if (!TextUtils.isEmpty(job)) {
            title = job;
        }
        List<SelectJobBean> list = new ArrayList<>();
        list.add(new SelectJobBean(teacher, job.equals(teacher)));
        list.add(new SelectJobBean(student, job.equals(student)));
        list.add(new SelectJobBean(clerk, job.equals(clerk)));
        list.add(new SelectJobBean(lawyer, job.equals(lawyer)));
        list.add(new SelectJobBean(journalist, job.equals(journalist)));
        list.add(new SelectJobBean(editor, job.equals(editor)));
        SelectJobBean bean = new SelectJobBean(other, otherChecked);
        // The free-text field is prefilled only when "other" is checked, so a preset job never
        // appears in it.
        bean.setEditContent(otherChecked ? title : "");
        list.add(bean);
        mAdapter = new SelectJobAdapter(getContext(), title);
        // Any change reported by the adapter enables save, even if the name is empty.
        mAdapter.setListener(new SelectJobAdapter.JobEtChangedListener() {
            @Override
            public void onChange(int type, String name) {
                jobName = name;
                setSaveEnable(true);
            }
        });
        rv.setAdapter(mAdapter);
        // Row order is fixed: the six presets, then "other" last.
        mAdapter.setItems(list);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        setTitle("选择职业");
        rv = findViewById(R.id.rv);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Save starts enabled only when a job was passed in. This relies on onParseIntent having
        // set jobName before initView runs.
        setSaveEnable(!TextUtils.isEmpty(jobName));
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_select_job;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * 拉起页面
     */
    public static void actionLaunch(Context context, String job) {
        Intent intent = new Intent(context, SelectJobActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
    }

    /**
     * The label is always "保存"; only its color and whether it accepts taps change.
     */
    private void setSaveEnable(boolean isEnable) {
        if (isEnable) {
            getTitleBar().setRightTitle("保存");
            getTitleBar().setRightTitleColor(R.color.color_3AA5F0);
            getTitleBar().setRight_title_enable(true);
        } else {
            getTitleBar().setRightTitle("保存");
            getTitleBar().setRightTitleColor(R.color.color_cacaca);
            getTitleBar().setRight_title_enable(false);
        }
    }

    @Override
    public void titleRightClick() {
        super.titleRightClick();
        String name = "";
        if (mAdapter != null) {
            // The saved value comes from the adapter, not from jobName; if no adapter was created,
            // an empty name is posted.
            name = mAdapter.getJob();
        }
        // Subscribers to SelectJob receive the name before the screen finishes.
        EventBus.getDefault().post(new SelectJob(name));
        finish();
    }
}
