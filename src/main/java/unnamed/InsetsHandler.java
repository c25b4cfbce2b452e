/*
 * Forwards an inset for a type mask to the inherited platform builder, converting both the mask
 * and the values to their platform forms.
 */
package unnamed;

public class InsetsHandler extends InsetsBase
{
    public InsetsHandler() {
    }
    
    @Override
    public void setInsets(final int typeMask, final InsetsValues insets) {
        this.platformBuilder.setInsets(InsetsTypeMapper.toPlatformType(typeMask), insets.toPlatformInsets());
    }
    
    public InsetsHandler(final WindowInsetsWrapper windowInsets) {
        super(windowInsets);
    }
}
