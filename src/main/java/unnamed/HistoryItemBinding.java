/*
 * Binds the views of a history list item to typed fields and fails when any required child is
 * absent. bind works on an existing root, while inflate first inflates the linear history item
 * layout; both run the same fifteen lookups in a fixed order, wrap the tag child in a TagBinding,
 * and build the object with variant 0 or 1 respectively. At the first missing child the error
 * reporter receives that child's resource name and the factory returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.rb.rocketbook.R;
import com.rb.rocketbook.ui.custom.view.ImageView;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding, so generic code can reach the item through getRoot.
 */
public final class HistoryItemBinding implements androidx.viewbinding.ViewBinding {
   public final com.facebook.shimmer.ShimmerFrameLayout previewShimmer;
   public final AppCompatTextView date;
   public final AppCompatTextView name;
   public final AppCompatTextView count;
   public final AppCompatTextView selectedCount;
   /**
    * Typed as the imported custom ImageView, not android.widget.ImageView, so the lookup casts
    * target that class.
    */
   public final com.rb.rocketbook.ui.custom.view.ImageView preview;
   public final AppCompatImageView syncIcon;
   public final ConstraintLayout rootLayout;
   /**
    * 0 when built by bind, 1 when built by inflate; getRoot treats both the same.
    */
   public final int variant;
   /**
    * Binding for the nested tag child, created before this binding is constructed.
    */
   public final TagBinding tagBinding;
   public final FrameLayout reSend;
   public final FrameLayout selectedCountContainer;
   public final View background;
   public final CircularProgressIndicator loadingIndicator;
   public final FrameLayout countContainer;
   public final View overlay;

   /**
    * Stores each located child; preview_container has no parameter because the factories only test
    * that it exists.
    */
   public HistoryItemBinding(ConstraintLayout rootLayout, View background, AppCompatTextView count, FrameLayout countContainer, AppCompatTextView date, CircularProgressIndicator loadingIndicator, AppCompatTextView name, View overlay, ImageView preview, ShimmerFrameLayout previewShimmer, FrameLayout reSend, AppCompatTextView selectedCount, FrameLayout selectedCountContainer, AppCompatImageView syncIcon, TagBinding tagBinding, int variant) {
      this.rootLayout = rootLayout;
      this.background = background;
      this.count = count;
      this.countContainer = countContainer;
      this.date = date;
      this.loadingIndicator = loadingIndicator;
      this.name = name;
      this.overlay = overlay;
      this.preview = preview;
      this.previewShimmer = previewShimmer;
      this.reSend = reSend;
      this.selectedCount = selectedCount;
      this.selectedCountContainer = selectedCountContainer;
      this.syncIcon = syncIcon;
      this.tagBinding = tagBinding;
      this.variant = variant;
   }

   /**
    * Both variants return the ConstraintLayout root, which is the view passed to bind or inflated
    * by inflate.
    */
   @Override
   public final View getRoot() {
      switch (this.variant) {
         case 0:
         default:
            return this.rootLayout;
         case 1:
            return this.rootLayout;
      }
   }

   /**
    * Expects view to be the item root; every child is found by ID beneath it.
    */
   public static HistoryItemBinding bind(View view) {
      // id always holds the ID about to be searched, so when a check fails it still names the
      // missing child for the error message.
      int id = R.id.background;
      View background = ViewBindings.findChildViewById(view, R.id.background);
      if (background != null) {
         id = R.id.count;
         // Each cast assumes the layout declares that child with the matching class; a child of
         // another class throws ClassCastException instead of being reported.
         AppCompatTextView count = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.count);
         if (count != null) {
            id = R.id.count_container;
            FrameLayout countContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.count_container);
            if (countContainer != null) {
               id = R.id.date;
               AppCompatTextView date = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.date);
               if (date != null) {
                  id = R.id.loading_indicator;
                  CircularProgressIndicator loadingIndicator = (CircularProgressIndicator)ViewBindings.findChildViewById(view, R.id.loading_indicator);
                  if (loadingIndicator != null) {
                     id = R.id.name;
                     AppCompatTextView name = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.name);
                     if (name != null) {
                        id = R.id.overlay;
                        View overlay = ViewBindings.findChildViewById(view, R.id.overlay);
                        if (overlay != null) {
                           id = R.id.preview;
                           ImageView preview = (ImageView)ViewBindings.findChildViewById(view, R.id.preview);
                           if (preview != null) {
                              id = R.id.preview_container;
                              // Checked only for presence; the container is not kept.
                              if ((ConstraintLayout)ViewBindings.findChildViewById(view, R.id.preview_container) != null) {
                                 id = R.id.preview_shimmer;
                                 ShimmerFrameLayout previewShimmer = (ShimmerFrameLayout)ViewBindings.findChildViewById(view, R.id.preview_shimmer);
                                 if (previewShimmer != null) {
                                    id = R.id.re_send;
                                    FrameLayout reSend = (FrameLayout)ViewBindings.findChildViewById(view, R.id.re_send);
                                    if (reSend != null) {
                                       id = R.id.selected_count;
                                       AppCompatTextView selectedCount = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.selected_count);
                                       if (selectedCount != null) {
                                          id = R.id.selected_count_container;
                                          FrameLayout selectedCountContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.selected_count_container);
                                          if (selectedCountContainer != null) {
                                             id = R.id.sync_icon;
                                             AppCompatImageView syncIcon = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.sync_icon);
                                             if (syncIcon != null) {
                                                id = R.id.tag;
                                                // The tag child is found as a plain View and wrapped
                                                // afterwards.
                                                View tag = ViewBindings.findChildViewById(view, R.id.tag);
                                                if (tag != null) {
                                                   // The TagBinding is built before this binding, so
                                                   // tagBinding is set in any binding that is returned.
                                                   TagBinding tagBinding = TagBinding.bind(tag);
                                                   // The root itself is cast to ConstraintLayout, so
                                                   // bind needs a root of that class or a subclass; 0
                                                   // marks bind as the source.
                                                   return new HistoryItemBinding((ConstraintLayout)view, background, count, countContainer, date, loadingIndicator, name, overlay, preview, previewShimmer, reSend, selectedCount, selectedCountContainer, syncIcon, tagBinding, 0);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup finds nothing; for example, with both date and name missing,
      // date is checked first, so its full resource name is the one reported.
      ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      // If report returns, the caller gets null and must handle it.
      return null;
   }

   /**
    * Inflates a new item instead of binding an existing one, then checks it exactly like bind.
    */
   public static HistoryItemBinding inflate(LayoutInflater inflater, ViewGroup group) {
      // attachToRoot is false: group only supplies layout parameters, the caller must add the
      // returned root to a parent itself, and group may be null.
      View view = inflater.inflate(R.layout.fragment_history_linear_item, group, false);
      // From here the fifteen lookups run in the same order as in bind, with id tracking the child
      // being searched.
      int id = R.id.background;
      View background = ViewBindings.findChildViewById(view, R.id.background);
      if (background != null) {
         id = R.id.count;
         AppCompatTextView count = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.count);
         if (count != null) {
            id = R.id.count_container;
            FrameLayout countContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.count_container);
            if (countContainer != null) {
               id = R.id.date;
               AppCompatTextView date = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.date);
               if (date != null) {
                  id = R.id.loading_indicator;
                  CircularProgressIndicator loadingIndicator = (CircularProgressIndicator)ViewBindings.findChildViewById(view, R.id.loading_indicator);
                  if (loadingIndicator != null) {
                     id = R.id.name;
                     AppCompatTextView name = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.name);
                     if (name != null) {
                        id = R.id.overlay;
                        View overlay = ViewBindings.findChildViewById(view, R.id.overlay);
                        if (overlay != null) {
                           id = R.id.preview;
                           ImageView preview = (ImageView)ViewBindings.findChildViewById(view, R.id.preview);
                           if (preview != null) {
                              id = R.id.preview_container;
                              if ((ConstraintLayout)ViewBindings.findChildViewById(view, R.id.preview_container) != null) {
                                 id = R.id.preview_shimmer;
                                 ShimmerFrameLayout previewShimmer = (ShimmerFrameLayout)ViewBindings.findChildViewById(view, R.id.preview_shimmer);
                                 if (previewShimmer != null) {
                                    id = R.id.re_send;
                                    FrameLayout reSend = (FrameLayout)ViewBindings.findChildViewById(view, R.id.re_send);
                                    if (reSend != null) {
                                       id = R.id.selected_count;
                                       AppCompatTextView selectedCount = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.selected_count);
                                       if (selectedCount != null) {
                                          id = R.id.selected_count_container;
                                          FrameLayout selectedCountContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.selected_count_container);
                                          if (selectedCountContainer != null) {
                                             id = R.id.sync_icon;
                                             AppCompatImageView syncIcon = (AppCompatImageView)ViewBindings.findChildViewById(view, R.id.sync_icon);
                                             if (syncIcon != null) {
                                                id = R.id.tag;
                                                View tag = ViewBindings.findChildViewById(view, R.id.tag);
                                                if (tag != null) {
                                                   TagBinding tagBinding = TagBinding.bind(tag);
                                                   // 1 marks inflate as the source; the inflated root
                                                   // must be a ConstraintLayout for the cast to
                                                   // succeed.
                                                   return new HistoryItemBinding((ConstraintLayout)view, background, count, countContainer, date, loadingIndicator, name, overlay, preview, previewShimmer, reSend, selectedCount, selectedCountContainer, syncIcon, tagBinding, 1);
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // The layout comes from a fixed resource, so reaching this means that layout lacks one of
      // the required IDs, named here by its resource name.
      ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }
}
