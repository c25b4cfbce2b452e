/*
 * Adapts thirty SDK field-type checks to a java.util.function.Predicate, choosing one check by an
 * integer id fixed at construction. Each test call casts its argument to the field class that the
 * id selects. It then hands the argument, with the stored expected type string, to that class's
 * nested deserializer helper and returns the helper's boolean. The and, negate and or methods let
 * these matchers be combined like any other predicate. Both fields are final, so one matcher can
 * be reused across calls.
 */
package unnamed;

import com.box.sdkgen.schemas.shieldinformationbarrier.ShieldInformationBarrierTypeField;
import com.box.sdkgen.schemas.signrequest.SignRequestStatusField;
import com.box.sdkgen.schemas.signrequest.SignRequestTypeField;
import com.box.sdkgen.schemas.signrequestcreaterequest.SignRequestCreateRequestSignatureColorField;
import com.box.sdkgen.schemas.signrequestcreatesigner.SignRequestCreateSignerRoleField;
import com.box.sdkgen.schemas.signrequestsigner.SignRequestSignerSignerDecisionTypeField;
import com.box.sdkgen.schemas.signrequestsignerinput.SignRequestSignerInputContentTypeField;
import com.box.sdkgen.schemas.signrequestsignerinput.SignRequestSignerInputTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputcustomvalidation.SignRequestSignerInputCustomValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputdateasiavalidation.SignRequestSignerInputDateAsiaValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputdateeuvalidation.SignRequestSignerInputDateEuValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputdateisovalidation.SignRequestSignerInputDateIsoValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputdateusvalidation.SignRequestSignerInputDateUsValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputemailvalidation.SignRequestSignerInputEmailValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputnumberwithcommavalidation.SignRequestSignerInputNumberWithCommaValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputnumberwithperiodvalidation.SignRequestSignerInputNumberWithPeriodValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputssnvalidation.SignRequestSignerInputSsnValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputzip4validation.SignRequestSignerInputZip4ValidationValidationTypeField;
import com.box.sdkgen.schemas.signrequestsignerinputzipvalidation.SignRequestSignerInputZipValidationValidationTypeField;
import com.box.sdkgen.schemas.signtemplate.SignTemplateAdditionalInfoNonEditableField;
import com.box.sdkgen.schemas.signtemplate.SignTemplateAdditionalInfoRequiredSignersField;
import com.box.sdkgen.schemas.signtemplate.SignTemplateTypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentcountryv2025r0.ShieldListContentCountryV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentdomainv2025r0.ShieldListContentDomainV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentemailv2025r0.ShieldListContentEmailV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentintegrationv2025r0.ShieldListContentIntegrationV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistcontentipv2025r0.ShieldListContentIpV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldlistminiv2025r0.ShieldListMiniV2025R0TypeField;
import com.box.sdkgen.schemas.v2025r0.shieldruleitemv2025r0.ShieldRuleItemV2025R0PriorityField;
import com.box.sdkgen.schemas.v2025r0.shieldruleitemv2025r0.ShieldRuleItemV2025R0TypeField;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * The raw Predicate type lets test accept any Object, so type safety rests only on pairing each id
 * with an argument of the matching class.
 */
public final class FieldTypeMatcher implements Predicate {

    /**
     * Chooses the branch in test. Values 0 to 28 name specific field classes, and any other value,
     * negative ones included, falls to the SignTemplateTypeField branch.
     */
    public final int matcherId;
    /**
     * Passed unchanged as the first argument to whichever helper test selects; nothing here checks
     * it, so a null passes through as is.
     */
    public final String expectedType;

    /**
     * The parameters take the expected type first and the id second, the reverse of the field
     * declaration order.
     */
    public FieldTypeMatcher(String expectedType, int matcherId) {
        this.matcherId = matcherId;
        this.expectedType = expectedType;
    }

    /**
     * Forwards to the library helper with this matcher as the receiver, giving the standard
     * Predicate conjunction of this test and the other predicate.
     */
    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    /**
     * Gives a predicate whose answer is the opposite of test for the same argument.
     */
    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    /**
     * Forwards to the same helper for the standard disjunction, with this matcher as the first
     * operand.
     */
    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object o) {
        String type = expectedType;
        // The id must match the runtime class of o. A mismatch makes the cast throw
        // ClassCastException before any helper runs, while null passes every cast and reaches the
        // helper as null.
        switch (matcherId) {
            // Id 0 is the single shield information barrier check; ids 1 to 8 cover the v2025r0
            // shield list and rule item fields.
            case 0:
                return ShieldInformationBarrierTypeField.ShieldInformationBarrierTypeFieldDeserializer.a(type,
                        (ShieldInformationBarrierTypeField) o);
            // Ids 1 to 5 are the five shield list content kinds, in the order country, domain,
            // email, integration, ip.
            case 1:
                return ShieldListContentCountryV2025R0TypeField.ShieldListContentCountryV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListContentCountryV2025R0TypeField) o);
            case 2:
                return ShieldListContentDomainV2025R0TypeField.ShieldListContentDomainV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListContentDomainV2025R0TypeField) o);
            case 3:
                return ShieldListContentEmailV2025R0TypeField.ShieldListContentEmailV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListContentEmailV2025R0TypeField) o);
            case 4:
                return ShieldListContentIntegrationV2025R0TypeField.ShieldListContentIntegrationV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListContentIntegrationV2025R0TypeField) o);
            case 5:
                return ShieldListContentIpV2025R0TypeField.ShieldListContentIpV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListContentIpV2025R0TypeField) o);
            // Ids 6, 7 and 8 are the shield list mini type, then the rule item priority and type
            // fields; priority is the only non-type field in this group.
            case 6:
                return ShieldListMiniV2025R0TypeField.ShieldListMiniV2025R0TypeFieldDeserializer.a(type,
                        (ShieldListMiniV2025R0TypeField) o);
            case 7:
                return ShieldRuleItemV2025R0PriorityField.ShieldRuleItemV2025R0PriorityFieldDeserializer.a(type,
                        (ShieldRuleItemV2025R0PriorityField) o);
            case 8:
                return ShieldRuleItemV2025R0TypeField.ShieldRuleItemV2025R0TypeFieldDeserializer.a(type,
                        (ShieldRuleItemV2025R0TypeField) o);
            // Ids 9 and 10 cover the sign request creation payload, first the signature color and
            // then the signer role.
            case 9:
                return SignRequestCreateRequestSignatureColorField.SignRequestCreateRequestSignatureColorFieldDeserializer.a(type,
                        (SignRequestCreateRequestSignatureColorField) o);
            case 10:
                return SignRequestCreateSignerRoleField.SignRequestCreateSignerRoleFieldDeserializer.a(type,
                        (SignRequestCreateSignerRoleField) o);
            // Ids 11 to 24 cover signer inputs and signers; for example, new FieldTypeMatcher(s,
            // 17).test(v) casts v to the email validation type field and returns that helper's
            // answer for s.
            case 11:
                return SignRequestSignerInputContentTypeField.SignRequestSignerInputContentTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputContentTypeField) o);
            case 12:
                return SignRequestSignerInputCustomValidationValidationTypeField.SignRequestSignerInputCustomValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputCustomValidationValidationTypeField) o);
            // Ids 13 to 16 are the four date validation formats, in the order Asia, EU, ISO, US.
            case 13:
                return SignRequestSignerInputDateAsiaValidationValidationTypeField.SignRequestSignerInputDateAsiaValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputDateAsiaValidationValidationTypeField) o);
            case 14:
                return SignRequestSignerInputDateEuValidationValidationTypeField.SignRequestSignerInputDateEuValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputDateEuValidationValidationTypeField) o);
            case 15:
                return SignRequestSignerInputDateIsoValidationValidationTypeField.SignRequestSignerInputDateIsoValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputDateIsoValidationValidationTypeField) o);
            case 16:
                return SignRequestSignerInputDateUsValidationValidationTypeField.SignRequestSignerInputDateUsValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputDateUsValidationValidationTypeField) o);
            case 17:
                return SignRequestSignerInputEmailValidationValidationTypeField.SignRequestSignerInputEmailValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputEmailValidationValidationTypeField) o);
            // Ids 18 to 20 are number with comma, number with period and SSN validation, and id 21
            // then switches to the signer input type field.
            case 18:
                return SignRequestSignerInputNumberWithCommaValidationValidationTypeField.SignRequestSignerInputNumberWithCommaValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputNumberWithCommaValidationValidationTypeField) o);
            case 19:
                return SignRequestSignerInputNumberWithPeriodValidationValidationTypeField.SignRequestSignerInputNumberWithPeriodValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputNumberWithPeriodValidationValidationTypeField) o);
            case 20:
                return SignRequestSignerInputSsnValidationValidationTypeField.SignRequestSignerInputSsnValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputSsnValidationValidationTypeField) o);
            case 21:
                return SignRequestSignerInputTypeField.SignRequestSignerInputTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputTypeField) o);
            // Ids 22 and 23 are the zip plus four and plain zip validations; id 24 is the signer
            // decision type.
            case 22:
                return SignRequestSignerInputZip4ValidationValidationTypeField.SignRequestSignerInputZip4ValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputZip4ValidationValidationTypeField) o);
            case 23:
                return SignRequestSignerInputZipValidationValidationTypeField.SignRequestSignerInputZipValidationValidationTypeFieldDeserializer.a(type,
                        (SignRequestSignerInputZipValidationValidationTypeField) o);
            case 24:
                return SignRequestSignerSignerDecisionTypeField.SignRequestSignerSignerDecisionTypeFieldDeserializer.a(type,
                        (SignRequestSignerSignerDecisionTypeField) o);
            // Ids 25 and 26 check the sign request itself, first its status and then its type.
            case 25:
                return SignRequestStatusField.SignRequestStatusFieldDeserializer.a(type, (SignRequestStatusField) o);
            case 26:
                return SignRequestTypeField.SignRequestTypeFieldDeserializer.a(type, (SignRequestTypeField) o);
            // Ids 27 and 28 check the two sign template additional info fields.
            case 27:
                return SignTemplateAdditionalInfoNonEditableField.SignTemplateAdditionalInfoNonEditableFieldDeserializer.a(type,
                        (SignTemplateAdditionalInfoNonEditableField) o);
            case 28:
                return SignTemplateAdditionalInfoRequiredSignersField.SignTemplateAdditionalInfoRequiredSignersFieldDeserializer.a(type,
                        (SignTemplateAdditionalInfoRequiredSignersField) o);
            // Id 29, and also any id below 0 or above 29, lands here and casts o to
            // SignTemplateTypeField. An argument of another class therefore raises
            // ClassCastException here rather than any error about the id.
            default:
                return SignTemplateTypeField.SignTemplateTypeFieldDeserializer.a(type, (SignTemplateTypeField) o);
        }
    }
}
