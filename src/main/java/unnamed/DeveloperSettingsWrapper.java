/*
 * Immutable value object holding a profile header, a settings row, a settings link and two fixed
 * strings, with equality checked field by field. The constructor leaves fields null according to
 * flag bits, so two wrappers built from the same objects but with different flags compare unequal.
 * hashCode combines the five fields with multiplier 31, counting null as 0, which agrees with
 * equals.
 */
package unnamed;

public final class DeveloperSettingsWrapper {
    public final ProfileHeader header;
    public final SettingsRow setting;
    public final SettingsLink simpleSetting;
    public final String text;
    public final String version;

    // Each bit set in flags leaves the matching field null.
    public DeveloperSettingsWrapper(ProfileHeader header, SettingsRow setting, SettingsLink simpleSetting, int flags) {
        // For example, flags 0x18 keeps all three passed objects but leaves text and version null,
        // while flags 0 keeps every field.
        this.header = (flags & 1) != 0 ? null : header;
        this.setting = (flags & 2) != 0 ? null : setting;
        this.simpleSetting = (flags & 4) != 0 ? null : simpleSetting;
        this.text = (flags & 8) != 0 ? null : "Developer Settings";
        this.version = (flags & 0x10) == 0 ? "v 4.0.3 (4000305)" : null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeveloperSettingsWrapper)) {
            return false;
        }
        DeveloperSettingsWrapper other = (DeveloperSettingsWrapper) obj;
        return java.util.Objects.equals(this.header, other.header) && java.util.Objects.equals(this.setting, other.setting) && java.util.Objects.equals(this.simpleSetting, other.simpleSetting) && java.util.Objects.equals(this.text, other.text) && java.util.Objects.equals(this.version, other.version);
    }

    @Override
    public final int hashCode() {
        ProfileHeader header = this.header;
        // If all five fields are null, the result is 0.
        int hash = (header == null ? 0 : header.hashCode()) * 31;
        SettingsRow setting = this.setting;
        int hashWithSetting = (hash + (setting == null ? 0 : setting.hashCode())) * 31;
        SettingsLink simpleSetting = this.simpleSetting;
        int hashWithSimpleSetting = (hashWithSetting + (simpleSetting == null ? 0 : simpleSetting.hashCode())) * 31;
        String text = this.text;
        int hashWithText = (hashWithSimpleSetting + (text == null ? 0 : text.hashCode())) * 31;
        String version = this.version;
        return hashWithText + (version != null ? version.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as "null", because StringBuilder.append writes that text for a null
        // object.
        StringBuilder sb = new StringBuilder("Wrapper(header=");
        sb.append(this.header);
        sb.append(", setting=");
        sb.append(this.setting);
        sb.append(", simpleSetting=");
        sb.append(this.simpleSetting);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", version=");
        return sb.append(this.version).append(")").toString();
    }
}
