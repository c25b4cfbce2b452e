/*
 * Implements the three-argument Kotlin function reference to FragmentPreviewBinding.inflate, so a
 * caller holding a Function3 can inflate the preview layout and get its binding. invoke inflates
 * R.layout.fragment_preview without attaching it, optionally adds it to the parent, then resolves
 * each required child ID level by level: root, content, header and destination. Inner bindings are
 * built before the ones that contain them: DestinationBinding first, then HeaderBinding with a
 * TagBinding, then ContentBinding. The root FragmentPreviewBinding is returned only when every
 * lookup succeeds; the first missing ID is reported by resource name and the call returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.Place;
import com.rb.rocketbook.ui.custom.view.BottomBarButtonView;
import com.rb.rocketbook.ui.custom.view.CustomScrollView;
import com.rb.rocketbook.ui.custom.view.CustomTextView;
import com.rb.rocketbook.ui.custom.view.EditText;
import com.rb.rocketbook.ui.custom.view.ToolbarView;
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Extending FunctionReferenceImpl supplies the owner, name and signature metadata the Kotlin
 * runtime uses to describe the reference. Function3 supplies the invoke entry point, and all of
 * the real work happens there.
 */
public final class InflaterFunctionReference extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance serves every caller, because the reference holds no per-call state.
     * Arity 3 matches invoke's three parameters. The signature string is the JVM descriptor of
     * inflate taking LayoutInflater, ViewGroup and boolean and returning FragmentPreviewBinding,
     * and it describes the same method named by the owner and name arguments.
     */
    public static final InflaterFunctionReference INSTANCE = new InflaterFunctionReference(3, FragmentPreviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/rb/rocketbook/databinding/FragmentPreviewBinding;", 0);

    /**
     * Only forwards its arguments to FunctionReferenceImpl; this class adds no fields of its own.
     */
    public InflaterFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Arguments arrive as Object because Function3 is used raw. The first must be a
     * LayoutInflater, the second a ViewGroup, and the third a non-null Boolean. A wrong type fails
     * with ClassCastException, and a null Boolean fails with NullPointerException when it is
     * unboxed. The result is a FragmentPreviewBinding, or null when a required view is missing.
     */
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;
        boolean booleanValue = ((Boolean) attachArg).booleanValue();
        // Calling getClass on the inflater works as a null check: a null inflater throws
        // NullPointerException here, before any layout work starts.
        layoutInflater.getClass();
        // With attachToRoot false, inflate returns the layout's own root view rather than the
        // parent, which is the view the binding wraps. Passing the parent still lets its layout
        // parameters be generated for that root. The parent may be null here.
        View inflate = ((LayoutInflater) inflaterArg).inflate(R.layout.fragment_preview, viewGroup, false);
        // Attaching is done by hand and before any lookup. When the flag is true, the view is
        // already in the parent even if a later lookup fails and null is returned. A true flag
        // needs a non-null parent, because addView is called on it.
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // Each level keeps one variable holding the ID being looked up at that moment: rootId for
        // the inflated root, and later contentId, headerId and destinationId. The variable is set
        // before each lookup, so the failure branch for that lookup can name exactly the missing
        // ID. When adding a required view, set the variable first and add a matching failure
        // branch.
        int rootId = R.id.action_button;
        // A null result from ViewFinder.findChildViewById counts as a missing required view. The
        // cast assumes the layout declares this ID with a compatible class. If it does not, a
        // ClassCastException is thrown instead of the missing-view report.
        AppCompatButton appCompatButton = (AppCompatButton) ViewFinder.findChildViewById(inflate, R.id.action_button);
        if (appCompatButton != null) {
            // The variable moves on only after the previous lookup has succeeded, so on failure it
            // still holds the ID that was not found. For example, a missing bottom_barrier leaves
            // rootId equal to R.id.bottom_barrier, the if fails, and control drops to the report
            // for that ID near the end of the method.
            rootId = R.id.bottom_barrier;
            // The barrier must exist, but its reference is not kept; only the null check matters.
            // The same is true further down for bottom_spacer, icons_container and
            // options_history_button. Removing any of these from the layout still makes the call
            // return null.
            if (((Barrier) ViewFinder.findChildViewById(inflate, R.id.bottom_barrier)) != null) {
                rootId = R.id.bottom_container;
                BottomBarButtonView bottomBarButtonView = (BottomBarButtonView) ViewFinder.findChildViewById(inflate, R.id.bottom_container);
                if (bottomBarButtonView != null) {
                    rootId = R.id.bottom_reference;
                    // Looked up as a plain View and stored that way in the root binding, so any
                    // view class with this ID satisfies the check.
                    View bottomReference = ViewFinder.findChildViewById(inflate, R.id.bottom_reference);
                    if (bottomReference != null) {
                        rootId = R.id.bottom_spacer;
                        // bottom_spacer is checked but not passed to the binding.
                        if (((NavigationBarSpace) ViewFinder.findChildViewById(inflate, R.id.bottom_spacer)) != null) {
                            rootId = R.id.cancel_button;
                            AppCompatButton appCompatButton2 = (AppCompatButton) ViewFinder.findChildViewById(inflate, R.id.cancel_button);
                            if (appCompatButton2 != null) {
                                rootId = R.id.content;
                                // content is the root of a nested subtree. It is kept as a View
                                // here and later cast to ConstraintLayout as the root of
                                // ContentBinding, so that subtree's top element has to be a
                                // ConstraintLayout or the cast throws. Its children are searched
                                // from content, not from the inflated root.
                                View content = ViewFinder.findChildViewById(inflate, R.id.content);
                                if (content != null) {
                                    // contentId does for the content level what rootId does for
                                    // the root level. Failures at this level build their message
                                    // from content.getResources() together with contentId.
                                    int contentId = R.id.floating_button;
                                    // floating_button is the first content child looked up. It is
                                    // not passed on until ContentBinding is built, after the whole
                                    // header subtree has been resolved.
                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewFinder.findChildViewById(content, R.id.floating_button);
                                    if (appCompatImageView != null) {
                                        contentId = R.id.header;
                                        // header is another nested subtree below content. Its own
                                        // children, including the destination group, are resolved
                                        // completely before the remaining content children.
                                        View header = ViewFinder.findChildViewById(content, R.id.header);
                                        if (header != null) {
                                            // headerId starts at destination because that is the
                                            // first lookup under header. Destination is itself a
                                            // nested subtree, and all its children are checked
                                            // before any other header child.
                                            int headerId = R.id.destination;
                                            // Searched from header rather than from the root.
                                            // destination is later cast to LinearLayout, so its
                                            // subtree's top element has to be a LinearLayout.
                                            View destination = ViewFinder.findChildViewById(header, R.id.destination);
                                            if (destination != null) {
                                                // Every lookup in the destination group searches
                                                // from destination, and destinationId tracks the
                                                // current one, starting at destination_value.
                                                int destinationId = R.id.destination_value;
                                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewFinder.findChildViewById(destination, R.id.destination_value);
                                                if (appCompatTextView != null) {
                                                    // file_container, file_icon and file_type follow in
                                                    // this order and are passed to DestinationBinding in
                                                    // that same order after destination_value.
                                                    destinationId = R.id.file_container;
                                                    LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(destination, R.id.file_container);
                                                    if (linearLayout != null) {
                                                        destinationId = R.id.file_icon;
                                                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.file_icon);
                                                        if (appCompatImageView2 != null) {
                                                            destinationId = R.id.file_type;
                                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewFinder.findChildViewById(destination, R.id.file_type);
                                                            if (appCompatTextView2 != null) {
                                                                // icon_apple, icon_bell, icon_clover, icon_diamond,
                                                                // icon_horseshoe, icon_rocket and icon_star are each
                                                                // required. They are passed to DestinationBinding in
                                                                // exactly this order after file_type. As a trace: a
                                                                // missing icon_rocket leaves destinationId at
                                                                // R.id.icon_rocket, the lookup below returns null,
                                                                // its if is skipped, and the report names that ID.
                                                                destinationId = R.id.icon_apple;
                                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_apple);
                                                                if (appCompatImageView3 != null) {
                                                                    destinationId = R.id.icon_bell;
                                                                    AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_bell);
                                                                    if (appCompatImageView4 != null) {
                                                                        destinationId = R.id.icon_clover;
                                                                        AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_clover);
                                                                        if (appCompatImageView5 != null) {
                                                                            destinationId = R.id.icon_diamond;
                                                                            AppCompatImageView appCompatImageView6 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_diamond);
                                                                            if (appCompatImageView6 != null) {
                                                                                destinationId = R.id.icon_horseshoe;
                                                                                AppCompatImageView appCompatImageView7 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_horseshoe);
                                                                                if (appCompatImageView7 != null) {
                                                                                    destinationId = R.id.icon_rocket;
                                                                                    AppCompatImageView appCompatImageView8 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_rocket);
                                                                                    if (appCompatImageView8 != null) {
                                                                                        destinationId = R.id.icon_star;
                                                                                        AppCompatImageView appCompatImageView9 = (AppCompatImageView) ViewFinder.findChildViewById(destination, R.id.icon_star);
                                                                                        if (appCompatImageView9 != null) {
                                                                                            destinationId = R.id.icons_container;
                                                                                            // icons_container must exist but is not passed on.
                                                                                            // It is the last destination check, so reaching the
                                                                                            // body means every destination child was found.
                                                                                            if (((LinearLayout) ViewFinder.findChildViewById(destination, R.id.icons_container)) != null) {
                                                                                                // Built as soon as its subtree is complete, before
                                                                                                // header's remaining children are checked. Arguments
                                                                                                // are positional, so changing the lookup order must
                                                                                                // not change the order of this list. If a later
                                                                                                // header, content or root lookup fails, this object
                                                                                                // is discarded along with everything else.
                                                                                                DestinationBinding destinationBinding = new DestinationBinding((LinearLayout) destination, appCompatTextView, linearLayout, appCompatImageView2, appCompatTextView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatImageView6, appCompatImageView7, appCompatImageView8, appCompatImageView9);
                                                                                                // Back at the header level, headerId resumes with
                                                                                                // document_name. Header failures from here on name
                                                                                                // header children, not destination ones.
                                                                                                headerId = R.id.document_name;
                                                                                                // EditText here is the project's own view class from
                                                                                                // its custom view package, not the platform widget.
                                                                                                EditText editText = (EditText) ViewFinder.findChildViewById(header, R.id.document_name);
                                                                                                if (editText != null) {
                                                                                                    headerId = R.id.name_container;
                                                                                                    // name_container and name_edit both stay in the
                                                                                                    // binding as ConstraintLayout and AppCompatImageView
                                                                                                    // respectively.
                                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(header, R.id.name_container);
                                                                                                    if (constraintLayout != null) {
                                                                                                        headerId = R.id.name_edit;
                                                                                                        AppCompatImageView appCompatImageView10 = (AppCompatImageView) ViewFinder.findChildViewById(header, R.id.name_edit);
                                                                                                        if (appCompatImageView10 != null) {
                                                                                                            headerId = R.id.options_history_button;
                                                                                                            // options_history_button must be present but is not
                                                                                                            // kept. The three option buttons after it (more,
                                                                                                            // order, tag) are stored.
                                                                                                            if (((AppCompatImageView) ViewFinder.findChildViewById(header, R.id.options_history_button)) != null) {
                                                                                                                headerId = R.id.options_more_button;
                                                                                                                AppCompatImageView appCompatImageView11 = (AppCompatImageView) ViewFinder.findChildViewById(header, R.id.options_more_button);
                                                                                                                if (appCompatImageView11 != null) {
                                                                                                                    headerId = R.id.options_order_button;
                                                                                                                    AppCompatImageView appCompatImageView12 = (AppCompatImageView) ViewFinder.findChildViewById(header, R.id.options_order_button);
                                                                                                                    if (appCompatImageView12 != null) {
                                                                                                                        headerId = R.id.options_tag_button;
                                                                                                                        AppCompatImageView appCompatImageView13 = (AppCompatImageView) ViewFinder.findChildViewById(header, R.id.options_tag_button);
                                                                                                                        if (appCompatImageView13 != null) {
                                                                                                                            headerId = R.id.quick_message;
                                                                                                                            // quick_message and quick_title are both read as
                                                                                                                            // AppCompatTextView and passed on in that order.
                                                                                                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewFinder.findChildViewById(header, R.id.quick_message);
                                                                                                                            if (appCompatTextView3 != null) {
                                                                                                                                headerId = R.id.quick_title;
                                                                                                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewFinder.findChildViewById(header, R.id.quick_title);
                                                                                                                                if (appCompatTextView4 != null) {
                                                                                                                                    headerId = R.id.tab_space;
                                                                                                                                    // tab_space is the only platform Space in the layout
                                                                                                                                    // and is kept in HeaderBinding.
                                                                                                                                    Space space = (Space) ViewFinder.findChildViewById(header, R.id.tab_space);
                                                                                                                                    if (space != null) {
                                                                                                                                        headerId = R.id.tag;
                                                                                                                                        // tag is an included subtree. It is fetched as a
                                                                                                                                        // View and handed whole to TagBinding.bind instead
                                                                                                                                        // of having its children resolved one by one here.
                                                                                                                                        View tag = ViewFinder.findChildViewById(header, R.id.tag);
                                                                                                                                        if (tag != null) {
                                                                                                                                            // Whatever checks bind performs happen inside it.
                                                                                                                                            // headerId moves on only after bind returns, so a
                                                                                                                                            // problem found by bind is not reported through this
                                                                                                                                            // method's failure branches.
                                                                                                                                            TagBinding tagBinding = TagBinding.bind(tag);
                                                                                                                                            headerId = R.id.tag_list;
                                                                                                                                            // tag_list is a FlexboxLayout from the flexbox
                                                                                                                                            // library, so the layout must use that class, or a
                                                                                                                                            // subclass, for this cast to succeed.
                                                                                                                                            FlexboxLayout flexboxLayout = (FlexboxLayout) ViewFinder.findChildViewById(header, R.id.tag_list);
                                                                                                                                            if (flexboxLayout != null) {
                                                                                                                                                headerId = R.id.title_separator;
                                                                                                                                                // title_separator, like bottom_reference, is stored
                                                                                                                                                // as a plain View, so any view class is accepted.
                                                                                                                                                View titleSeparator = ViewFinder.findChildViewById(header, R.id.title_separator);
                                                                                                                                                if (titleSeparator != null) {
                                                                                                                                                    headerId = R.id.toolbar;
                                                                                                                                                    // toolbar is the last header child. When it is
                                                                                                                                                    // found, every header lookup has succeeded.
                                                                                                                                                    ToolbarView toolbarView = (ToolbarView) ViewFinder.findChildViewById(header, R.id.toolbar);
                                                                                                                                                    if (toolbarView != null) {
                                                                                                                                                        // The header is complete: it is cast to
                                                                                                                                                        // ConstraintLayout as its binding root, with
                                                                                                                                                        // destinationBinding and tagBinding nested inside.
                                                                                                                                                        // The constructor receives fifteen positional values
                                                                                                                                                        // in the order the lookups produced them.
                                                                                                                                                        HeaderBinding headerBinding = new HeaderBinding((ConstraintLayout) header, destinationBinding, editText, constraintLayout, appCompatImageView10, appCompatImageView11, appCompatImageView12, appCompatImageView13, appCompatTextView3, appCompatTextView4, space, tagBinding, flexboxLayout, titleSeparator, toolbarView);
                                                                                                                                                        // Control returns to the content level. contentId
                                                                                                                                                        // resumes at preview_items, so failures from here
                                                                                                                                                        // report against content again.
                                                                                                                                                        contentId = R.id.preview_items;
                                                                                                                                                        // preview_items is a ViewPager2 and is the only
                                                                                                                                                        // pager in the binding.
                                                                                                                                                        ViewPager2 viewPager2 = (ViewPager2) ViewFinder.findChildViewById(content, R.id.preview_items);
                                                                                                                                                        if (viewPager2 != null) {
                                                                                                                                                            contentId = R.id.tab_scan;
                                                                                                                                                            // tab_scan is an AppCompatTextView, while the two
                                                                                                                                                            // tabs after it are LinearLayouts. The casts must
                                                                                                                                                            // match the layout's classes.
                                                                                                                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewFinder.findChildViewById(content, R.id.tab_scan);
                                                                                                                                                            if (appCompatTextView5 != null) {
                                                                                                                                                                contentId = R.id.tab_transcription;
                                                                                                                                                                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(content, R.id.tab_transcription);
                                                                                                                                                                if (linearLayout2 != null) {
                                                                                                                                                                    contentId = R.id.tab_view;
                                                                                                                                                                    LinearLayout linearLayout3 = (LinearLayout) ViewFinder.findChildViewById(content, R.id.tab_view);
                                                                                                                                                                    if (linearLayout3 != null) {
                                                                                                                                                                        // ContentBinding nests headerBinding together with
                                                                                                                                                                        // floating_button and the three tab views. After
                                                                                                                                                                        // this, only root-level children remain to be
                                                                                                                                                                        // checked.
                                                                                                                                                                        ContentBinding contentBinding = new ContentBinding((ConstraintLayout) content, appCompatImageView, headerBinding, viewPager2, appCompatTextView5, linearLayout2, linearLayout3);
                                                                                                                                                                        // rootId resumes after the nested subtrees, which is
                                                                                                                                                                        // why failures from controls_container onward report
                                                                                                                                                                        // through the inflated root again.
                                                                                                                                                                        rootId = R.id.controls_container;
                                                                                                                                                                        // Searched from the inflated root, not from content.
                                                                                                                                                                        // This ID must therefore be reachable from the root
                                                                                                                                                                        // view.
                                                                                                                                                                        LinearLayout linearLayout4 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.controls_container);
                                                                                                                                                                        if (linearLayout4 != null) {
                                                                                                                                                                            rootId = R.id.copy_text;
                                                                                                                                                                            AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewFinder.findChildViewById(inflate, R.id.copy_text);
                                                                                                                                                                            if (appCompatTextView6 != null) {
                                                                                                                                                                                rootId = R.id.delete;
                                                                                                                                                                                AppCompatImageView appCompatImageView14 = (AppCompatImageView) ViewFinder.findChildViewById(inflate, R.id.delete);
                                                                                                                                                                                if (appCompatImageView14 != null) {
                                                                                                                                                                                    rootId = R.id.next_button;
                                                                                                                                                                                    // next_button is the third AppCompatButton, after
                                                                                                                                                                                    // action_button and cancel_button, and goes to the
                                                                                                                                                                                    // root binding in that position.
                                                                                                                                                                                    AppCompatButton appCompatButton3 = (AppCompatButton) ViewFinder.findChildViewById(inflate, R.id.next_button);
                                                                                                                                                                                    if (appCompatButton3 != null) {
                                                                                                                                                                                        rootId = R.id.re_transcribe;
                                                                                                                                                                                        AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewFinder.findChildViewById(inflate, R.id.re_transcribe);
                                                                                                                                                                                        if (appCompatTextView7 != null) {
                                                                                                                                                                                            rootId = R.id.rotate_ccw;
                                                                                                                                                                                            AppCompatImageView appCompatImageView15 = (AppCompatImageView) ViewFinder.findChildViewById(inflate, R.id.rotate_ccw);
                                                                                                                                                                                            if (appCompatImageView15 != null) {
                                                                                                                                                                                                rootId = R.id.rotate_cw;
                                                                                                                                                                                                AppCompatImageView appCompatImageView16 = (AppCompatImageView) ViewFinder.findChildViewById(inflate, R.id.rotate_cw);
                                                                                                                                                                                                if (appCompatImageView16 != null) {
                                                                                                                                                                                                    rootId = R.id.scroll_view;
                                                                                                                                                                                                    // scroll_view and study_mode are the project's own
                                                                                                                                                                                                    // CustomScrollView and CustomTextView classes, so
                                                                                                                                                                                                    // the layout must declare them, or subclasses of
                                                                                                                                                                                                    // them, under these IDs.
                                                                                                                                                                                                    CustomScrollView customScrollView = (CustomScrollView) ViewFinder.findChildViewById(inflate, R.id.scroll_view);
                                                                                                                                                                                                    if (customScrollView != null) {
                                                                                                                                                                                                        rootId = R.id.study_mode;
                                                                                                                                                                                                        CustomTextView customTextView = (CustomTextView) ViewFinder.findChildViewById(inflate, R.id.study_mode);
                                                                                                                                                                                                        if (customTextView != null) {
                                                                                                                                                                                                            rootId = R.id.sync_button;
                                                                                                                                                                                                            // sync_button is a FrameLayout, and its image,
                                                                                                                                                                                                            // sync_button_image, is looked up separately from
                                                                                                                                                                                                            // the root as well.
                                                                                                                                                                                                            FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(inflate, R.id.sync_button);
                                                                                                                                                                                                            if (frameLayout != null) {
                                                                                                                                                                                                                rootId = R.id.sync_button_image;
                                                                                                                                                                                                                AppCompatImageView appCompatImageView17 = (AppCompatImageView) ViewFinder.findChildViewById(inflate, R.id.sync_button_image);
                                                                                                                                                                                                                if (appCompatImageView17 != null) {
                                                                                                                                                                                                                    rootId = R.id.sync_message_place;
                                                                                                                                                                                                                    // Place is the project's own view class.
                                                                                                                                                                                                                    // sync_message_place must be declared with that
                                                                                                                                                                                                                    // class for the cast to succeed.
                                                                                                                                                                                                                    Place place = (Place) ViewFinder.findChildViewById(inflate, R.id.sync_message_place);
                                                                                                                                                                                                                    if (place != null) {
                                                                                                                                                                                                                        rootId = R.id.transcribe;
                                                                                                                                                                                                                        LinearLayout linearLayout5 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.transcribe);
                                                                                                                                                                                                                        if (linearLayout5 != null) {
                                                                                                                                                                                                                            rootId = R.id.two_buttons;
                                                                                                                                                                                                                            LinearLayout linearLayout6 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.two_buttons);
                                                                                                                                                                                                                            if (linearLayout6 != null) {
                                                                                                                                                                                                                                // Reached only when every required lookup at all
                                                                                                                                                                                                                                // four levels has succeeded, and this is the
                                                                                                                                                                                                                                // method's only non-null return. The inflated view
                                                                                                                                                                                                                                // is cast to ConstraintLayout as the binding root,
                                                                                                                                                                                                                                // so the top element of fragment_preview has to be
                                                                                                                                                                                                                                // one. The twenty arguments are positional and
                                                                                                                                                                                                                                // follow the root-level lookup order, with
                                                                                                                                                                                                                                // contentBinding in place of content.
                                                                                                                                                                                                                                return new FragmentPreviewBinding((ConstraintLayout) inflate, appCompatButton, bottomBarButtonView, bottomReference, appCompatButton2, contentBinding, linearLayout4, appCompatTextView6, appCompatImageView14, appCompatButton3, appCompatTextView7, appCompatImageView15, appCompatImageView16, customScrollView, customTextView, frameLayout, appCompatImageView17, place, linearLayout5, linearLayout6);
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            // Failure branch for two_buttons, the last
                                                                                                                                                                                                                            // root-level lookup. The failure branches below run
                                                                                                                                                                                                                            // in reverse lookup order, each one directly after
                                                                                                                                                                                                                            // the if it belongs to. Each message is built from
                                                                                                                                                                                                                            // the view whose subtree was searched plus that
                                                                                                                                                                                                                            // level's ID variable. getResourceName gives
                                                                                                                                                                                                                            // Android's package:type/entry form, so this message
                                                                                                                                                                                                                            // ends in id/two_buttons. The method then returns
                                                                                                                                                                                                                            // null.
                                                                                                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                                            return null;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        // Failure for transcribe; rootId still holds
                                                                                                                                                                                                                        // R.id.transcribe because the assignment for
                                                                                                                                                                                                                        // two_buttons comes only after this lookup succeeds.
                                                                                                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                                        return null;
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    // Failure for sync_message_place. Like every
                                                                                                                                                                                                                    // root-level branch, it reads resources from the
                                                                                                                                                                                                                    // inflated view.
                                                                                                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                                    return null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                                return null;
                                                                                                                                                                                                            }
                                                                                                                                                                                                            // Failure for sync_button. sync_button_image is
                                                                                                                                                                                                            // never looked up in this case, because the lookups
                                                                                                                                                                                                            // stop at the first missing ID.
                                                                                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                            return null;
                                                                                                                                                                                                        }
                                                                                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                        return null;
                                                                                                                                                                                                    }
                                                                                                                                                                                                    // Failure for scroll_view. All content-level
                                                                                                                                                                                                    // bindings were already built at this point and are
                                                                                                                                                                                                    // dropped along with the partial result.
                                                                                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                    return null;
                                                                                                                                                                                                }
                                                                                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                                return null;
                                                                                                                                                                                            }
                                                                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                            return null;
                                                                                                                                                                                        }
                                                                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                        return null;
                                                                                                                                                                                    }
                                                                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                    return null;
                                                                                                                                                                                }
                                                                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                                return null;
                                                                                                                                                                            }
                                                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                            return null;
                                                                                                                                                                        }
                                                                                                                                                                        // Failure for controls_container, the first
                                                                                                                                                                        // root-level lookup after the nested subtrees. It is
                                                                                                                                                                        // the innermost root-level branch before the
                                                                                                                                                                        // content-level branches that follow.
                                                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                                                                                                                                                        return null;
                                                                                                                                                                    }
                                                                                                                                                                    // Failure for tab_view, the last content-level
                                                                                                                                                                    // lookup. From here up to the floating_button
                                                                                                                                                                    // branch, messages use content.getResources() and
                                                                                                                                                                    // contentId.
                                                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                                                                                                                                                    return null;
                                                                                                                                                                }
                                                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                                                                                                                                                return null;
                                                                                                                                                            }
                                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                                                                                                                                            return null;
                                                                                                                                                        }
                                                                                                                                                        // Failure for preview_items. HeaderBinding had
                                                                                                                                                        // already been constructed and is discarded.
                                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                                                                                                                                        return null;
                                                                                                                                                    }
                                                                                                                                                    // Failure for toolbar, the last header child.
                                                                                                                                                    // Branches from here through document_name report
                                                                                                                                                    // with header.getResources() and headerId.
                                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                                    return null;
                                                                                                                                                }
                                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                                return null;
                                                                                                                                            }
                                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                            return null;
                                                                                                                                        }
                                                                                                                                        // Failure for tag. TagBinding.bind is not called in
                                                                                                                                        // this case, because the null check comes before it.
                                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                        return null;
                                                                                                                                    }
                                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                    return null;
                                                                                                                                }
                                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                                return null;
                                                                                                                            }
                                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                            return null;
                                                                                                                        }
                                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                        return null;
                                                                                                                    }
                                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                    return null;
                                                                                                                }
                                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                                return null;
                                                                                                            }
                                                                                                            // Failure for options_history_button: even though
                                                                                                            // the view is not kept, its absence still ends the
                                                                                                            // call with null.
                                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                            return null;
                                                                                                        }
                                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                        return null;
                                                                                                    }
                                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                    return null;
                                                                                                }
                                                                                                // Failure for document_name, the first header child
                                                                                                // checked after the destination group. The
                                                                                                // DestinationBinding already built is dropped.
                                                                                                ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                                                                                return null;
                                                                                            }
                                                                                            // Failure for icons_container. Branches from here
                                                                                            // through destination_value report with
                                                                                            // destination.getResources() and destinationId.
                                                                                            ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                                            return null;
                                                                                        }
                                                                                        ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                                        return null;
                                                                                    }
                                                                                    ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                                    return null;
                                                                                }
                                                                                ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                                return null;
                                                                            }
                                                                            ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                            return null;
                                                                        }
                                                                        ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                        return null;
                                                                    }
                                                                    ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                    return null;
                                                                }
                                                                ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                                return null;
                                                            }
                                                            ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                            return null;
                                                        }
                                                        ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                        return null;
                                                    }
                                                    ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                    return null;
                                                }
                                                // Failure for destination_value, the first
                                                // destination child. destinationId still holds its
                                                // starting value here.
                                                ErrorReporter.report("Missing required view with ID: ".concat(destination.getResources().getResourceName(destinationId)));
                                                return null;
                                            }
                                            // Failure for destination itself. destination is a
                                            // header child, so the message uses header's resources
                                            // and headerId, which still holds R.id.destination.
                                            ErrorReporter.report("Missing required view with ID: ".concat(header.getResources().getResourceName(headerId)));
                                            return null;
                                        }
                                        // Failure for header: it is a content child, so contentId,
                                        // which was set to R.id.header just before the lookup,
                                        // names it.
                                        ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                        return null;
                                    }
                                    // Failure for floating_button; contentId keeps its initial
                                    // value because nothing after it was reached.
                                    ErrorReporter.report("Missing required view with ID: ".concat(content.getResources().getResourceName(contentId)));
                                    return null;
                                }
                                // Failure for content; the message comes from the root level, with
                                // rootId set to R.id.content.
                                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                                return null;
                            }
                            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                            return null;
                        }
                        // Failure for bottom_spacer, a view that is checked but never stored.
                        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                        return null;
                    }
                    ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                    return null;
                }
                ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
                return null;
            }
            // Failure for bottom_barrier; rootId was moved to R.id.bottom_barrier only because
            // action_button had been found.
            ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
            return null;
        }
        // Failure for action_button, the very first lookup. rootId still has its initial value, so
        // the message names action_button.
        ErrorReporter.report("Missing required view with ID: ".concat(inflate.getResources().getResourceName(rootId)));
        return null;
    }
}
