/*
 * Builds pieces of WordprocessingML style XML as one-argument functions. Each instance casts its
 * argument to XmlElementBuilder, adds child elements or attributes for its kind, and returns Unit.
 * Kinds 0, 1, 6, 7, 11, 12 and 13 add named children whose contents come from further
 * configurators, often other StyleConfigurator kinds, so a tree is assembled by nesting function
 * objects that the builder invokes. The remaining kinds set leaf attributes such as w:val, spacing
 * or language.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Each kind fills one element of a document style definition.
public final class StyleConfigurator implements Function1 {
    /**
     * Fixed at construction; selects the branch that invoke runs.
     */
    public final int kind;

    public StyleConfigurator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch casts the argument to XmlElementBuilder, so anything else throws
        // ClassCastException, and every branch returns Unit.INSTANCE.
        switch (kind) {
            case 0: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.child("w:keepNext", new DocxStyleConfigurator(29));
                builder.child("w:keepLines", new DocxParagraphConfigurator(0));
                builder.child("w:spacing", new DocxParagraphConfigurator(1));
                return Unit.INSTANCE;
            }
            case 1: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.child("w:b", new DocxStyleConfigurator(24));
                builder.child("w:color", new DocxStyleConfigurator(25));
                builder.child("w:sz", new DocxStyleConfigurator(26));
                builder.child("w:szCs", new DocxStyleConfigurator(28));
                return Unit.INSTANCE;
            }
            case 2: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Style names go in text attributes: kind 2 gives "heading 5", kind 8 "heading 1",
                // and kinds 4, 5, 9 and 10 all give "Normal".
                builder.textAttribute("w:val", "heading 5");
                return Unit.INSTANCE;
            }
            case 3: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // numberAttribute takes the value first and the name second, the reverse of
                // textAttribute's argument order.
                builder.numberAttribute(22L, "w:val");
                return Unit.INSTANCE;
            }
            case 4: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 5: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 6: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Kind 6's keepLines child takes its content from kind 24, which sets w:val to 1.
                builder.child("w:keepNext", new ToggleConfigurator(22));
                builder.child("w:keepLines", new StyleConfigurator(24));
                builder.child("w:spacing", new DocxStyleConfigurator(5));
                return Unit.INSTANCE;
            }
            case 7: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Traced: color gets w:val 666666 from kind 20, while sz and szCs each get w:val
                // 22 from kinds 21 and 22.
                builder.child("w:color", new StyleConfigurator(20));
                builder.child("w:sz", new StyleConfigurator(21));
                builder.child("w:szCs", new StyleConfigurator(22));
                return Unit.INSTANCE;
            }
            case 8: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "heading 1");
                return Unit.INSTANCE;
            }
            case 9: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 10: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "Normal");
                return Unit.INSTANCE;
            }
            case 11: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Traced: keepNext and keepLines each get w:val 1 from kinds 17 and 18; spacing
                // gets after 12, before 400 and lineRule auto from kind 19.
                builder.child("w:keepNext", new StyleConfigurator(17));
                builder.child("w:keepLines", new StyleConfigurator(18));
                builder.child("w:spacing", new StyleConfigurator(19));
                return Unit.INSTANCE;
            }
            case 12: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Both sizes come out equal, w:val 40, from kinds 27 and 28.
                builder.child("w:sz", new StyleConfigurator(27));
                builder.child("w:szCs", new StyleConfigurator(28));
                return Unit.INSTANCE;
            }
            case 13: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Traced: sz and szCs both get w:val 22 from kinds 3 and 14, lang gets "en_US"
                // from kind 16, and the fonts child uses DocxFontConfigurator kind 18.
                builder.child("w:rFonts", new DocxFontConfigurator(18));
                builder.child("w:sz", new StyleConfigurator(3));
                builder.child("w:szCs", new StyleConfigurator(14));
                builder.child("w:lang", new StyleConfigurator(16));
                return Unit.INSTANCE;
            }
            case 14: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(22L, "w:val");
                return Unit.INSTANCE;
            }
            case 15: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                // Kind 15 sets line spacing with an automatic rule; kinds 19 and 26 set before and
                // after gaps instead.
                builder.numberAttribute(276L, "w:line");
                builder.textAttribute("w:lineRule", "auto");
                return Unit.INSTANCE;
            }
            case 16: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.textAttribute("w:val", "en_US");
                return Unit.INSTANCE;
            }
            case 17: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 18: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 19: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(12L, "w:after");
                builder.numberAttribute(400L, "w:before");
                builder.textAttribute("w:lineRule", "auto");
                return Unit.INSTANCE;
            }
            case 20: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(666666L, "w:val");
                return Unit.INSTANCE;
            }
            case 21: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(22L, "w:val");
                return Unit.INSTANCE;
            }
            case 22: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(22L, "w:val");
                return Unit.INSTANCE;
            }
            case 23: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 24: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 25: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
            case 26: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(60L, "w:after");
                builder.numberAttribute(0L, "w:before");
                builder.textAttribute("w:lineRule", "auto");
                return Unit.INSTANCE;
            }
            case 27: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(40L, "w:val");
                return Unit.INSTANCE;
            }
            case 28: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(40L, "w:val");
                return Unit.INSTANCE;
            }
            // Any kind outside 0 to 28, such as 29 or -1, lands here and sets w:val to 1.
            default: {
                XmlElementBuilder builder = (XmlElementBuilder) obj;
                builder.numberAttribute(1L, "w:val");
                return Unit.INSTANCE;
            }
        }
    }
}
