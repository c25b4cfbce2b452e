/*
 * Enumerates twenty note colors, each keeping a lowercase snake_case key in its name field; for
 * example, BerryRed holds "berry_red" while its enum name() stays "BerryRed".
 */
package unnamed;

public enum NoteColor {
    BerryRed("berry_red"),
    Red("red"),
    Orange("orange"),
    Yellow("yellow"),
    OliveGreen("olive_green"),
    LimeGreen("lime_green"),
    Green("green"),
    MintGreen("mint_green"),
    Teal("teal"),
    SkyBlue("sky_blue"),
    LightBlue("light_blue"),
    Blue("blue"),
    Grape("grape"),
    Violet("violet"),
    Lavender("lavender"),
    Magenta("magenta"),
    Salmon("salmon"),
    Charcoal("charcoal"),
    Grey("grey"),
    Taupe("taupe");

    public final String name;

    NoteColor(String name) {
        this.name = name;
    }
}
