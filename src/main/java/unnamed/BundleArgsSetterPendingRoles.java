package unnamed;

// BundleArgsSetter's case 4 (the video-recording-finished sheet of the scan screen), moved here
// verbatim from BundleArgsSetter.invoke()'s switch: it needs ScanActivity, which is not in the build,
// and nothing in the project constructs kind 4 yet. It goes back into the switch once ScanActivity
// compiles. This file stays in build/excluded.txt.
import com.rb.rocketbook.ui.scan.ScanActivity;

final class BundleArgsSetterPendingRoles {
   static Object invoke(BundleArgsSetter self, BundleFactory factory, int which, int first, int second, android.os.BaseBundle bundle) {
      switch (which) {
         case 4:
            LazyValue companion = ScanActivity.companionLazy;
            factory.getClass();
            bundle = factory.bundle;
            // Case 4 uses a fixed title. first becomes the message and second the hint.
            int titleRes = com.rb.rocketbook.R.string.video_recording_finished_title;
            bundle.putInt("titleRes", titleRes);
            bundle.putInt("messageRes", first);
            bundle.putInt("hintRes", second);
            return Unit.INSTANCE;
      }
      return null;
   }
}
