/*
 * One Function class serves as many small converters, each picked by a selector fixed at
 * construction. Most selectors wrap a Box SDK value of one given type in a new EnumWrapper. A few
 * read text from a Jackson JsonNode, take the String value of a Map.Entry, or pass the input to a
 * helper on BoxAPIError or BoxNetworkClient. Composition through andThen and compose works the
 * same for every selector, so only apply differs between instances.
 */
package unnamed;

import com.box.sdkgen.box.errors.BoxAPIError;
import com.box.sdkgen.managers.authorization.AuthorizeUserQueryParamsResponseTypeField;
import com.box.sdkgen.managers.metadatacascadepolicies.ApplyMetadataCascadePolicyRequestBodyConflictResolutionField;
import com.box.sdkgen.networking.boxnetworkclient.BoxNetworkClient;
import com.box.sdkgen.parameters.v2025r0.boxversionheaderv2025r0.BoxVersionHeaderV2025R0;
import com.box.sdkgen.schemas.appitem.AppItemTypeField;
import com.box.sdkgen.schemas.appitemeventsource.AppItemEventSourceTypeField;
import com.box.sdkgen.schemas.classification.ClassificationTemplateField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateDisplayNameField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsDisplayNameField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsKeyField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateFieldsTypeField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateTemplateKeyField;
import com.box.sdkgen.schemas.classificationtemplate.ClassificationTemplateTypeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorCodeField;
import com.box.sdkgen.schemas.clienterror.ClientErrorTypeField;
import com.box.sdkgen.schemas.collaboration.CollaborationRoleField;
import com.box.sdkgen.schemas.collaboration.CollaborationStatusField;
import com.box.sdkgen.schemas.collaboration.CollaborationTypeField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryDirectionField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryEnterpriseTypeField;
import com.box.sdkgen.schemas.collaborationallowlistentry.CollaborationAllowlistEntryTypeField;
import com.box.sdkgen.schemas.collaborationallowlistexempttarget.CollaborationAllowlistExemptTargetEnterpriseTypeField;
import com.box.sdkgen.schemas.collaborationallowlistexempttarget.CollaborationAllowlistExemptTargetTypeField;
import com.box.sdkgen.schemas.collaboratorvariable.CollaboratorVariableTypeField;
import com.box.sdkgen.schemas.v2025r0.archivev2025r0.ArchiveV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.clienterrorv2025r0.ClientErrorV2025R0CodeField;
import com.box.sdkgen.schemas.v2025r0.clienterrorv2025r0.ClientErrorV2025R0TypeField;
import com.box.sdkgen.serialization.json.EnumWrapper;
import com.fasterxml.jackson.databind.JsonNode;

import j$.util.function.Function$_CC;

import java.util.Map;
import java.util.function.Function;

public final class EnumWrapperFunction3 implements Function {
    /**
     * Chooses the branch of apply. It is set once in the constructor, so an instance always
     * performs the same conversion. Values 0 to 28 have their own branch, and anything else,
     * negative numbers included, takes the default branch.
     */
    public final int selector;

    /**
     * Every branch, the default included, makes the same call, so the result is always the shared
     * default composition: this function's output is fed into the given one, whatever the
     * selector.
     */
    @Override // java.util.function.Function
    public Function andThen(Function function) {
        switch (this.selector) {
            case 0:
                return Function$_CC.$default$andThen(this, function);
            case 1:
                return Function$_CC.$default$andThen(this, function);
            case 2:
                return Function$_CC.$default$andThen(this, function);
            case 3:
                return Function$_CC.$default$andThen(this, function);
            case 4:
                return Function$_CC.$default$andThen(this, function);
            case 5:
                return Function$_CC.$default$andThen(this, function);
            case 6:
                return Function$_CC.$default$andThen(this, function);
            case 7:
                return Function$_CC.$default$andThen(this, function);
            case 8:
                return Function$_CC.$default$andThen(this, function);
            case 9:
                return Function$_CC.$default$andThen(this, function);
            case 10:
                return Function$_CC.$default$andThen(this, function);
            case 11:
                return Function$_CC.$default$andThen(this, function);
            case 12:
                return Function$_CC.$default$andThen(this, function);
            case 13:
                return Function$_CC.$default$andThen(this, function);
            case 14:
                return Function$_CC.$default$andThen(this, function);
            case 15:
                return Function$_CC.$default$andThen(this, function);
            case 16:
                return Function$_CC.$default$andThen(this, function);
            case 17:
                return Function$_CC.$default$andThen(this, function);
            case 18:
                return Function$_CC.$default$andThen(this, function);
            case 19:
                return Function$_CC.$default$andThen(this, function);
            case 20:
                return Function$_CC.$default$andThen(this, function);
            case 21:
                return Function$_CC.$default$andThen(this, function);
            case 22:
                return Function$_CC.$default$andThen(this, function);
            case 23:
                return Function$_CC.$default$andThen(this, function);
            case 24:
                return Function$_CC.$default$andThen(this, function);
            case 25:
                return Function$_CC.$default$andThen(this, function);
            case 26:
                return Function$_CC.$default$andThen(this, function);
            case 27:
                return Function$_CC.$default$andThen(this, function);
            case 28:
                return Function$_CC.$default$andThen(this, function);
            // The default branch makes the same call as the numbered ones, so selectors outside 0
            // to 28 compose the same way.
            default:
                return Function$_CC.$default$andThen(this, function);
        }
    }

    /**
     * Mirror of andThen: every branch returns the shared default compose, which applies the given
     * function first and feeds its result to this one.
     */
    @Override // java.util.function.Function
    public Function compose(Function function) {
        switch (this.selector) {
            case 0:
                return Function$_CC.$default$compose(this, function);
            case 1:
                return Function$_CC.$default$compose(this, function);
            case 2:
                return Function$_CC.$default$compose(this, function);
            case 3:
                return Function$_CC.$default$compose(this, function);
            case 4:
                return Function$_CC.$default$compose(this, function);
            case 5:
                return Function$_CC.$default$compose(this, function);
            case 6:
                return Function$_CC.$default$compose(this, function);
            case 7:
                return Function$_CC.$default$compose(this, function);
            case 8:
                return Function$_CC.$default$compose(this, function);
            case 9:
                return Function$_CC.$default$compose(this, function);
            case 10:
                return Function$_CC.$default$compose(this, function);
            case 11:
                return Function$_CC.$default$compose(this, function);
            case 12:
                return Function$_CC.$default$compose(this, function);
            case 13:
                return Function$_CC.$default$compose(this, function);
            case 14:
                return Function$_CC.$default$compose(this, function);
            case 15:
                return Function$_CC.$default$compose(this, function);
            case 16:
                return Function$_CC.$default$compose(this, function);
            case 17:
                return Function$_CC.$default$compose(this, function);
            case 18:
                return Function$_CC.$default$compose(this, function);
            case 19:
                return Function$_CC.$default$compose(this, function);
            case 20:
                return Function$_CC.$default$compose(this, function);
            case 21:
                return Function$_CC.$default$compose(this, function);
            case 22:
                return Function$_CC.$default$compose(this, function);
            case 23:
                return Function$_CC.$default$compose(this, function);
            case 24:
                return Function$_CC.$default$compose(this, function);
            case 25:
                return Function$_CC.$default$compose(this, function);
            case 26:
                return Function$_CC.$default$compose(this, function);
            case 27:
                return Function$_CC.$default$compose(this, function);
            case 28:
                return Function$_CC.$default$compose(this, function);
            default:
                return Function$_CC.$default$compose(this, function);
        }
    }

    /**
     * No range check is made here; any selector outside 0 to 28 simply takes the default branch in
     * apply.
     */
    public EnumWrapperFunction3(int selector) {
        this.selector = selector;
    }

    /**
     * Casts the input to the type its branch expects and converts it. An input of another type
     * throws ClassCastException from the cast. A null input passes every cast, so a branch that
     * calls a method on it, such as 6, throws NullPointerException instead.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.selector) {
            // Selectors 0 to 4 each wrap one value in a new EnumWrapper. The cast only fixes the
            // generic type, and the wrapper receives the same object.
            case 0:
                return new EnumWrapper<>((AppItemEventSourceTypeField) obj);
            case 1:
                return new EnumWrapper<>((AppItemTypeField) obj);
            case 2:
                return new EnumWrapper<>((ApplyMetadataCascadePolicyRequestBodyConflictResolutionField) obj);
            // Selector 3 is the first of the V2025R0 schema types; the others are 19 and 20.
            case 3:
                return new EnumWrapper<>((ArchiveV2025R0TypeField) obj);
            // Besides selector 2, this is the only wrapped type that comes from a managers package
            // rather than a schema.
            case 4:
                return new EnumWrapper<>((AuthorizeUserQueryParamsResponseTypeField) obj);
            // The node goes to BoxAPIError.a, and that call's result is returned unchanged.
            case 5:
                return BoxAPIError.a((JsonNode) obj);
            // Returns the textual form of the node through Jackson's asText; a null input throws
            // NullPointerException.
            case 6:
                return ((JsonNode) obj).asText();
            // The whole entry, key and value, is handed to BoxNetworkClient.h.
            case 7:
                return BoxNetworkClient.h((Map.Entry) obj);
            // Wraps the version header like the enum branches; it is the only wrapped type taken
            // from the parameters package.
            case 8:
                return new EnumWrapper<>((BoxVersionHeaderV2025R0) obj);
            // Keeps only the entry's value and drops the key. A non-String value throws
            // ClassCastException, and a null value is returned as null.
            case 9:
                return (String) ((Map.Entry) obj).getValue();
            // Selectors 10 to 16 cover the classification template field types, each wrapped
            // unchanged.
            case 10:
                return new EnumWrapper<>((ClassificationTemplateDisplayNameField) obj);
            case 11:
                return new EnumWrapper<>((ClassificationTemplateField) obj);
            case 12:
                return new EnumWrapper<>((ClassificationTemplateFieldsDisplayNameField) obj);
            case 13:
                return new EnumWrapper<>((ClassificationTemplateFieldsKeyField) obj);
            case 14:
                return new EnumWrapper<>((ClassificationTemplateFieldsTypeField) obj);
            case 15:
                return new EnumWrapper<>((ClassificationTemplateTemplateKeyField) obj);
            case 16:
                return new EnumWrapper<>((ClassificationTemplateTypeField) obj);
            // Selectors 17 to 20 wrap client error code and type values: first the plain schema
            // types, then the V2025R0 ones.
            case 17:
                return new EnumWrapper<>((ClientErrorCodeField) obj);
            case 18:
                return new EnumWrapper<>((ClientErrorTypeField) obj);
            case 19:
                return new EnumWrapper<>((ClientErrorV2025R0CodeField) obj);
            case 20:
                return new EnumWrapper<>((ClientErrorV2025R0TypeField) obj);
            // Selectors 21 to 28 wrap collaboration allowlist, role, status and type values.
            case 21:
                return new EnumWrapper<>((CollaborationAllowlistEntryDirectionField) obj);
            case 22:
                return new EnumWrapper<>((CollaborationAllowlistEntryEnterpriseTypeField) obj);
            case 23:
                return new EnumWrapper<>((CollaborationAllowlistEntryTypeField) obj);
            case 24:
                return new EnumWrapper<>((CollaborationAllowlistExemptTargetEnterpriseTypeField) obj);
            case 25:
                return new EnumWrapper<>((CollaborationAllowlistExemptTargetTypeField) obj);
            case 26:
                return new EnumWrapper<>((CollaborationRoleField) obj);
            case 27:
                return new EnumWrapper<>((CollaborationStatusField) obj);
            case 28:
                return new EnumWrapper<>((CollaborationTypeField) obj);
            // Reached by every selector other than 0 to 28, including 29 and any negative value.
            // The input must then be a CollaboratorVariableTypeField, or the cast throws.
            default:
                return new EnumWrapper<>((CollaboratorVariableTypeField) obj);
        }
    }
}
