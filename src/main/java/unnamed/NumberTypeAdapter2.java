/*
 * On read, when o0 returns 9, the adapter calls a0 and yields null; otherwise it returns
 * nextLazyNumber. On write, a null number goes to v, and any other number's toString goes to a0.
 */
package unnamed;

import java.io.IOException;

public class NumberTypeAdapter2 extends qe9 {
    @Override
    public final Object b(pl4 jsonReader) {
        if (jsonReader.o0() == 9) {
            jsonReader.a0();
            return null;
        }
        return jsonReader.nextLazyNumber();
    }

    @Override
    public final void c(km4 jsonWriter, Object obj) throws IOException {
        Number number = (Number) obj;
        if (number == null) {
            jsonWriter.v();
            return;
        }
        jsonWriter.a0(number.toString());
    }
}
