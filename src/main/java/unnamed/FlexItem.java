/*
 * Parcelable item contract of int, float and boolean queries plus getOrder, with j and p each
 * taking an int.
 */
package unnamed;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
    boolean A();

    int B();

    int C();

    int b();

    int c();

    int g();

    int getOrder();

    float h();

    int i();

    void j(int value);

    int k();

    int l();

    int n();

    void p(int value);

    float q();

    float r();

    int t();

    int z();
}
