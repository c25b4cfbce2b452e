package unnamed;

import java.lang.reflect.Method;

/**
 * Key made of an id and a method; equality compares the id and the method name only.
 */
public final class MethodKey
{
    public final int id;

    public final Method method;

    public MethodKey (Method method, int id)
    {
        this.id = id;
        this.method = method;
        // Made accessible once at construction so the stored method can be invoked even when it is
        // not public.
        this.method.setAccessible (true);
    }


    @Override
    public boolean equals (Object obj) {

        if (this == obj) return true ;
        if ((obj instanceof MethodKey) == false) return false;

        MethodKey castObj = (MethodKey) obj;
        // Methods with the same name but different parameter types count as equal keys.
        return ((this.id == castObj.id) && (this.method.getName ().equals (castObj.method.getName ())));
    }


    @Override
    public int hashCode () {

        return ((31 * this.id) + this.method.getName ().hashCode ());
    }
}
