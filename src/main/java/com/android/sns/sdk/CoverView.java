/*
 * Builds a full-screen cover layer from a layout resource, lays it over an Activity's content, and
 * removes it once the user taps the start button with the privacy checkbox ticked. The constructor
 * inflates the layout, makes it swallow all touches, and fills every @BindView field by
 * reflection, registering this class as click listener on each ImageButton it finds.
 * attachActivity then styles each view from the JSON config (the "drawable", "txtColor" and
 * "txtSize" sub-objects, plus "title" and "logo") and from Constants, and adds the layer on top of
 * android.R.id.content. The start button leads to confirmAndDismiss, which removes the layer and
 * calls the CompletionListener given through setCallback.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.sns.sdk.base.annotation.BindView;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.decompose.SNSGameApi;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 闪屏View
 */
public class CoverView implements View.OnClickListener, AdActivityCallback {

    /**
     * Layout name, resolved to a layout id at runtime through ResIdentify rather than through a
     * generated R constant.
     */
    private static final String LAYOUT_NAME = "decompose_cover_layout";

    @BindView(id = "decompose_cover_bg")
    private FrameLayout bg_layout;//背景布局

    @BindView(id = "decompose_more_btn")
    private ImageButton more;//更多游戏

    @BindView(id = "decompose_checkbox_layout")
    private LinearLayout checkbox_layout;//隐私勾选项布局

    @BindView(id = "decompose_checkbox")
    private CheckBox checkBox;//隐私勾选项

    @BindView(id = "decompose_checkbox_desc")
    private TextView checkDesc;//隐私描述

    @BindView(id = "decompose_policy_btn")
    private ImageButton policy;//关于

    @BindView(id = "decompose_start_btn")
    private ImageButton start;//开始游戏按钮

    @BindView(id = "decompose_app_name_title")
    private TextView name_title;//游戏名(title)

    @BindView(id = "info_layout")
    private LinearLayout info_layout;//版权信息布局

    @BindView(id = "decompose_app_name_info")
    private TextView appName;//游戏名

    @BindView(id = "decompose_approve_info")
    private TextView approve;//审批文号

    @BindView(id = "decompose_publication_info")
    private TextView publication;//出版物号

    @BindView(id = "decompose_registration_info")
    private TextView registration;//软著登记号

    @BindView(id = "decompose_publisher_info")
    private TextView publisher;//出版单位名称

    @BindView(id = "decompose_company_info")
    private TextView company;//公司名称

    @BindView(id = "decompose_copyright_info")
    private TextView copyright;//著作权人

    @BindView(id = "decompose_app_logo")
    private ImageView logo;//logo标志

    /**
     * Set only when attachActivity receives a usable Activity. It is also the Toast context in
     * confirmAndDismiss.
     */
    private Activity activity;

    private CompletionListener listener;

    /**
     * Mirrors the checkbox through its change listener. confirmAndDismiss refuses to remove the
     * cover while this is false.
     */
    private boolean agreed = false;//用户是否同意

    /**
     * The Activity's content frame the cover is added to. It stays null until attachActivity
     * accepts an Activity, and confirmAndDismiss checks for that.
     */
    private FrameLayout contentView;

    private final Context context;

    private final FrameLayout coverView;

    /**
     * Styling source read by every setup method. Colors come from "txtColor", sizes from
     * "txtSize", drawable names from "drawable", plus the top-level "title" and "logo" keys.
     */
    private final JSONObject config;

    public CoverView(@NonNull Context ctx, JSONObject config) {
        this.context = ctx;
        this.config = config;

        // Inflated with a null parent, so the root's final layout params are the MATCH_PARENT ones
        // passed when attachActivity adds it.
        coverView = (FrameLayout) LayoutInflater.from(ctx)
                .inflate(ResIdentify.getLayoutIdentify(ctx, LAYOUT_NAME), null);
        coverView.setBackgroundColor(ctx.getResources().getColor(android.R.color.holo_blue_light));
        // Returning true consumes every touch on the cover, so views underneath get no input while
        // it is shown.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must run after inflation, because findView searches coverView. Binding also registers
        // this as click listener on each bound ImageButton.
        bindViews();
    }

    private void setupMoreButton() {
        // All three values come from the "drawable" sub-object. The button drawable name is turned
        // into a resource id through ResIdentify.
        String more_btn = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_more_btn");
        String more_btn_gravity = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_more_gravity");
        String more_btn_gone = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_more_gone");

        more.setBackgroundResource(
                ResIdentify.getDrawableIdentify(context, more_btn));

        // When SNSGameApi.getIdState("902") is false, the button is hidden but keeps its space
        // (INVISIBLE).
        if(!SNSGameApi.getIdState("902")){
            this.more.setVisibility(View.INVISIBLE);
        }

        // Only the exact string "true" removes the button from layout (GONE), which overrides the
        // INVISIBLE set above.
        if (StringUtil.isNotEmptyString(more_btn_gone) && "true".equals(more_btn_gone)){
            this.more.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = more.getLayoutParams();
        // Gravity is changed only when the parent gives FrameLayout params and a gravity string is
        // set. "left" in any case gives LEFT; any other value, e.g. "center", gives RIGHT. This
        // runs before the cover is added, so the edited params take effect at first layout.
        if (lp != null && (lp instanceof FrameLayout.LayoutParams) && StringUtil.isNotEmptyString(more_btn_gravity)) {
            if(more_btn_gravity.equalsIgnoreCase("left"))
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.LEFT;
            else
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
        }
    }

    /**
     * Same scheme as the other info lines. The color comes from "txtColor" or defaults to black,
     * the size comes from "txtSize" with a default of 12, and text, visibility and size are set
     * only when the constant is non-empty.
     */
    private void setupApprove() {
        //审批文号
        String appro_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_approve_info");
        int appro_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_approve_info", 12);
        if(StringUtil.isNotEmptyString(appro_color)){
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; for example,
            // "#FF0000" gives opaque red.
            this.approve.setTextColor(Color.parseColor(appro_color));
        }else {
            this.approve.setTextColor(Color.BLACK);
        }
        // With an empty constant, only the color is applied, and the view keeps the text and
        // visibility from the layout.
        if(StringUtil.isNotEmptyString(Constants.APPROVE)){
            this.approve.setText("审批文号：" + Constants.APPROVE);
            this.approve.setVisibility(View.VISIBLE);
            this.approve.setTextSize(appro_size);
        }
    }

    private void setupCheckbox() {
        String checkbox_drawable = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_checkbox");
        // The checkbox drawable name comes from "drawable"; it replaces the platform check mark.
        checkBox.setButtonDrawable(ResIdentify.getDrawableIdentify(context, checkbox_drawable));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        // Seeds agreed from the initial state, because the listener fires only on later changes.
        agreed = checkBox.isChecked();

        String desc_color = JsonHelper.getString(JsonHelper.getJSONObject(config, "txtColor"), "decompose_checkbox_desc");
        int desc_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_checkbox_desc", 12);
        String desc_act_color = JsonHelper.getString(JsonHelper.getJSONObject(config, "txtColor"), "decompose_checkbox_desc_act");
        // LinkMovementMethod is what lets clickable spans in this TextView receive taps, so the
        // privacy span below can react.
        checkDesc.setMovementMethod(LinkMovementMethod.getInstance());
        checkDesc.setTextSize(desc_size);
        checkDesc.setTextColor(StringUtil.isNotEmptyString(desc_color) ? Color.parseColor(desc_color) : Color.BLACK);
        // The clickable span covers the 《隐私政策》 part of the sentence and is drawn with
        // desc_act_color. Tapping it opens the privacy dialog instead of toggling the checkbox.
        SpannableString spannableString = ClickSpanHelper.buildSpannable(
                "我已阅读并勾选《隐私政策》",
                new ClickSpanHelper.ClickableLinkSpan("《隐私政策》", desc_act_color) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        SNSGameApi.showPrivacyDialog();
                    }
                }
        );
        checkDesc.setText(spannableString);

        // When getIdState("400") is false, the box is ticked in code and its row is hidden.
        // setChecked fires the listener when the state changes, so in either case agreed ends up
        // true and the start button works without user action.
        if(!SNSGameApi.getIdState("400")){
            this.checkBox.setChecked(true);
            this.checkbox_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same color, size and visibility scheme as setupApprove, applied to Constants.PUBLICATION.
     */
    private void setupPublication() {
        //出版物号
        String publi_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_publication_info");
        int publi_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_publication_info", 12);
        if(StringUtil.isNotEmptyString(publi_color)){
            this.publication.setTextColor(Color.parseColor(publi_color));
        }else {
            this.publication.setTextColor(Color.BLACK);
        }

        if(StringUtil.isNotEmptyString(Constants.PUBLICATION)){
            this.publication.setText("出版物号：" + Constants.PUBLICATION);
            this.publication.setVisibility(View.VISIBLE);
            this.publication.setTextSize(publi_size);
        }
    }

    /**
     * Same scheme as setupApprove, applied to Constants.REGISTRATION.
     */
    private void setupRegistration() {
        //软著登记号
        String regis_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_registration_info");
        int regis_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_registration_info", 12);
        this.registration.setTextColor(StringUtil.isNotEmptyString(regis_color) ? Color.parseColor(regis_color) : Color.BLACK);
        if(StringUtil.isNotEmptyString(Constants.REGISTRATION)){
            this.registration.setText("软著登记号：" + Constants.REGISTRATION);
            this.registration.setVisibility(View.VISIBLE);
            this.registration.setTextSize(regis_size);
        }
    }

    /**
     * Unlike the other info lines, this one is always filled and shown, with the name from
     * AppInfo.getAppName.
     */
    private void setupAppName() {
        String appName_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_app_name_info");
        int name_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_app_name_info", 12);
        this.appName.setTextColor(StringUtil.isNotEmptyString(appName_color) ? Color.parseColor(appName_color) : Color.BLACK);
        this.appName.setText("游戏名称：" + AppInfo.getAppName(this.context));
        this.appName.setTextSize(name_size);
    }

    private void setupPublisher() {
        //出版单位名称
        String publi_name_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_publisher_info");
        int publi_name_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_publisher_info", 12);
        if(StringUtil.isNotEmptyString(publi_name_color)){
            this.publisher.setTextColor(Color.parseColor(publi_name_color));
        }else {
            this.publisher.setTextColor(Color.BLACK);
        }
        if(StringUtil.isNotEmptyString(Constants.PUBLISHER)){
            this.publisher.setText("出版单位名称：" + Constants.PUBLISHER);
            this.publisher.setVisibility(View.VISIBLE);
            this.publisher.setTextSize(publi_name_size);
        }
    }

    /**
     * The title shows only when JsonHelper.getBoolean reads "title" as true, and its default size
     * is 30 instead of 12. Otherwise it is removed from layout.
     */
    private void setupTitle() {

        if(JsonHelper.getBoolean(this.config, "title")){
            String title_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_app_name_title");
            int title_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_app_name_title", 30);
            this.name_title.setTextColor(StringUtil.isNotEmptyString(title_color) ? Color.parseColor(title_color) : Color.BLACK);
            this.name_title.setText(AppInfo.getAppName(this.context));
            this.name_title.setTextSize(title_size);
        }else {
            this.name_title.setVisibility(View.GONE);
        }
    }

    /**
     * Size and vertical offset come from the "logo" object as fractions passed to ScreenUtil, each
     * defaulting to 0.5. The results are truncated to int pixels for width and height.
     */
    private void setupLogo(Activity activity) {
        JSONObject logoJSON = JsonHelper.getJSONObject(this.config, "logo");
        if (logoJSON != null) {
            String logo_name = JsonHelper.getString(logoJSON, "name");
            if(StringUtil.isNotEmptyString(logo_name)){
                this.logo.setImageResource(ResIdentify.getDrawableIdentify(context, logo_name));
                //动态设置logo大小
                ViewGroup.LayoutParams params = this.logo.getLayoutParams();
                // The params are edited in place before the cover is added, so the new size
                // applies at first layout.
                params.width = (int) ScreenUtil.widthPercent(activity,JsonHelper.getDouble(logoJSON,"width",0.5));
                params.height = (int) ScreenUtil.heightPercent(activity,JsonHelper.getDouble(logoJSON,"height",0.5));
                //动态偏移logo
                // The offset is applied as a translation, so the layout position is unchanged and
                // only the drawing moves.
                this.logo.setTranslationY((float) ScreenUtil.heightPercent(activity,
                        JsonHelper.getDouble(logoJSON,"margin_top",0.5)));
            }else{
                // A "logo" object without a name hides the logo.
                this.logo.setVisibility(View.GONE);
            }
        }else {
            // With no "logo" object at all, the logo is also hidden.
            this.logo.setVisibility(View.GONE);
        }
    }

    private void setupCopyright() {
        //著作权人
        String copy_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_copyright_info");
        int copy_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_copyright_info", 12);
        this.copyright.setTextColor(StringUtil.isNotEmptyString(copy_color) ? Color.parseColor(copy_color) : Color.BLACK);
        if(StringUtil.isNotEmptyString(Constants.COPYRIGHT)){
            this.copyright.setText("著作权人：" + Constants.COPYRIGHT);
            this.copyright.setVisibility(View.VISIBLE);
            this.copyright.setTextSize(copy_size);
        }
    }

    /**
     * The start button skin comes from "drawable". Its clicks go through onClick to
     * confirmAndDismiss.
     */
    private void setupStartButton() {
        String start_btn = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_start_btn");
        this.start.setBackgroundResource(
                ResIdentify.getDrawableIdentify(context, start_btn));
    }

    /**
     * Same color and size scheme as the other info lines, applied to the company name.
     */
    private void setupCompany() {
        //公司名称
        String comp_color = JsonHelper.getString(JsonHelper.getJSONObject(config,"txtColor"), "decompose_company_info");
        int comp_size = JsonHelper.getInt(JsonHelper.getJSONObject(config, "txtSize"), "decompose_company_info", 12);
        this.company.setTextColor(StringUtil.isNotEmptyString(comp_color) ? Color.parseColor(comp_color) : Color.BLACK);
        if(StringUtil.isNotEmptyString(Constants.COMPANY_NAME)){
            // Only this constant is passed through Base64Variant.decode before display; the others
            // are shown as they are.
            this.company.setText("公司名称：" + Base64Variant.decode(Constants.COMPANY_NAME));
            this.company.setVisibility(View.VISIBLE);
            this.company.setTextSize(comp_size);
        }
    }

    /**
     * Sets the inner background layout's drawable and skins the policy button. The button uses the
     * same left-or-else-right gravity rule as the more button.
     */
    private void setupBackgroundAndPolicy() {
        //背景的布局
        String cover_bg = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_cover_bg");
        this.bg_layout.setBackgroundResource(
                ResIdentify.getDrawableIdentify(context, cover_bg));

        //关于按钮
        String policy_btn = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_policy_btn");
        String policy_btn_gravity = JsonHelper.getString(JsonHelper.getJSONObject(config, "drawable"), "decompose_policy_gravity");
        this.policy.setBackgroundResource(
                ResIdentify.getDrawableIdentify(context, policy_btn));

        ViewGroup.LayoutParams lp = policy.getLayoutParams();
        if (lp != null && (lp instanceof FrameLayout.LayoutParams) && StringUtil.isNotEmptyString(policy_btn_gravity)) {

            if (policy_btn_gravity.equalsIgnoreCase("left")) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.LEFT;
            } else {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.RIGHT;
            }
        }
    }

    /**
     * The buttons are told apart by resolving their id names through ResIdentify on each click.
     * Only ImageButtons reach here, because findView registers no other views.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == ResIdentify.getIDIdentify(context,"decompose_policy_btn")){
            SNSGameApi.showAboutDialog();
        }

        if(v.getId() == ResIdentify.getIDIdentify(context,"decompose_more_btn")){
            SNSGameApi.showMoreGame();
        }

        if(v.getId() == ResIdentify.getIDIdentify(context,"decompose_start_btn")){
            //点击了开始游戏按钮
            confirmAndDismiss();
        }
    }

    private void bindViews() {
        for (Field field : getClass().getDeclaredFields()) {
            if (ReflectHelper.isAnnotation(field, BindView.class)) {
                ReflectHelper.setField(this, field,
                        findView(ReflectHelper.getAnnotationValue(field, BindView.class, "id")));
            }
        }
    }

    /**
     * Returns the view, or null when the id is absent from the layout. Each ImageButton also gets
     * this as its click listener, which makes the policy, more and start buttons clickable.
     */
    private <T extends View> View findView(String id) {
        View v = coverView.findViewById(ResIdentify.getIDIdentify(context, id));
        if (v instanceof ImageButton) {
            v.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void attachActivity(Activity activity) {
        // A null or finishing Activity is ignored, so the cover is not shown and contentView
        // stays null.
        if (activity != null && !activity.isFinishing()) {
            this.activity = activity;
            // android.R.id.content is the Activity's content frame. A child added last draws above
            // the existing UI, which is why the cover sits on top.
            this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            // The setups run before addView, so styling is finished before the cover first
            // appears. Only NullPointerException is caught: one thrown in any setup, e.g. from a
            // view missing in the layout, stops the chain and the cover is never added.
            try{
                setupBackgroundAndPolicy();
                setupMoreButton();
                setupStartButton();
                setupCheckbox();
                setupCompany();
                setupCopyright();
                setupRegistration();
                setupPublisher();
                setupApprove();
                setupAppName();
                setupPublication();
                setupTitle();
                setupLogo(activity);

                contentView.addView(
                        coverView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                );
            }catch (NullPointerException e){
                e.printStackTrace();
            }


        }
    }


    /**
     * 点击开始游戏
     */
    private void confirmAndDismiss() {
        // Removal needs contentView, which exists only after a successful attachActivity. The
        // listener runs only after the cover has been removed.
        if (agreed) {
            // If the cover was never added, removeView leaves the content view as it is.
            if (contentView != null) {
                contentView.removeView(coverView);
                if (listener != null) {
                    listener.onComplete();
                }
            }
        } else {
            // Shown while agreed is false; the cover stays up.
            Toast.makeText(activity,"请先阅读隐私政策并确认勾选.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be set before or after attachActivity. Only the listener held at dismissal time is
     * called.
     */
    @Override
    public void setCallback(CompletionListener callback) {
        this.listener = callback;
    }
}
