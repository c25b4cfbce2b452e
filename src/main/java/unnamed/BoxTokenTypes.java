/*
 * Exposes two shared entry lists built once, when the class loads, from the constant values of the
 * Box SDK's access-token type and issued-token type enums.
 */
package unnamed;

import com.box.sdkgen.schemas.accesstoken.AccessTokenIssuedTokenTypeField;
import com.box.sdkgen.schemas.accesstoken.AccessTokenTokenTypeField;

public abstract class BoxTokenTypes {
    public static final EnumEntryList tokenTypeValues = EnumHelpers.entriesOf(AccessTokenTokenTypeField.values());
    public static final EnumEntryList issuedTokenTypeValues = EnumHelpers.entriesOf(AccessTokenIssuedTokenTypeField.values());
}
