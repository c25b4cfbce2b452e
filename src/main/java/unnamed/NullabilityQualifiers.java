/*
 * Four shared QualifierState constants cover each pairing of no qualifier or STRICT with the
 * nullable flag true or false.
 */
package unnamed;

public abstract class NullabilityQualifiers {
    public static final QualifierState DEFAULT_NULLABLE = new QualifierState(null, true);
    public static final QualifierState DEFAULT_NOT_NULL = new QualifierState(null, false);
    public static final QualifierState STRICT_NULLABLE = new QualifierState(EmailMarketingService.STRICT, true);
    public static final QualifierState STRICT_NOT_NULL = new QualifierState(EmailMarketingService.STRICT, false);
}
