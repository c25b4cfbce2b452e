package unnamed

// Copies of material BottomSheetDialog internals that the app's EdgeToEdgeBottomSheetDialog held
// (R8 inlined the library's constructor and getBehavior into it): they write the library's private
// fields (cancelable, canceledOnTouchOutside, edgeToEdgeCallback, edgeToEdgeEnabled, behavior) for the
// library's own edge-to-edge behaviour. The served BottomSheetDialog, which EdgeToEdgeBottomSheetDialog
// now extends, does this itself; the lines can't compile outside the library's package. Moved here
// verbatim; this file stays in build/excluded.txt.

// ---- from EdgeToEdgeBottomSheetDialog's init (BottomSheetDialog's constructor)
        cancelable = true
        canceledOnTouchOutside = true
        edgeToEdgeCallback = EdgeToEdgeCallback(this)
        getDialogDelegate().requestFeature(Window.FEATURE_NO_TITLE)

        // Reads enableEdgeToEdge from the dialog theme, defaulting to false when the theme does
        // not set it; the array is recycled right after.
        this.context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.enableEdgeToEdge)
        ).apply {
            edgeToEdgeEnabled = getBoolean(0, false)
            recycle()
        }

// ---- from EdgeToEdgeBottomSheetDialog.createBottomSheetBehavior (BottomSheetDialog.getBehavior)
        if (behavior == null) {
            ensureBehavior()
        }
