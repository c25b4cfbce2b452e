/*
 * DateAdapter for the given class whose adjustDate returns each Date unchanged, as the same
 * instance.
 */
package unnamed;

import java.util.Date;

public final class IdentityDateAdapter extends DateAdapter
{

    @Override
    public final Date adjustDate(Date date)
    {
        return date;
    }

    public IdentityDateAdapter(Class type)
    {
        super(type);
    }
}
