/*
 * Creates model objects of a requested class. Classes assignable to ApplicationModel get an
 * Application through a public one-argument constructor, and all other classes go to
 * BigNumber.instantiate. The Application comes from the field when the factory was built with one,
 * and otherwise from extras.values under applicationKey. Without either, create(Class) reports
 * misuse through Logger4 and returns null. In that case the two-argument create still builds
 * classes that need no Application, and calls CoroutineErrors.fail for those that do.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AndroidViewModelFactory extends BaseModelFactory {

    public final Application application;

    public static AndroidViewModelFactory instance;

    /**
     * Key under which the two-argument create looks up the Application in extras.values.
     */
    public final static BoundedPool applicationKey;

    public AndroidViewModelFactory(Application application) {
        super(3);
        this.application = application;
    }

    @Override
    public final Component2 create(Class modelClass) {
        if (this.application != null) {
            return createWithApplication(modelClass, this.application);
        } else {
            Logger4.reportMisuse("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
            return null;
        }
    }

    @Override
    public final Component2 create(Class modelClass, ExtrasBundle extras) {
        if (this.application != null) {
            // A factory that already holds an Application ignores the extras entirely and builds
            // the model as create(Class) would.
            return create(modelClass);
        } else {
            Application application = (Application) extras.values.get(applicationKey);
            if (application != null) {
                return createWithApplication(modelClass, application);
            } else if (!ApplicationModel.class.isAssignableFrom(modelClass)) {
                return BigNumber.instantiate(modelClass);
            } else {
                CoroutineErrors.fail("CreationExtras must have an application by `APPLICATION_KEY`");
                return null;
            }
        }
    }

    public final Component2 createWithApplication(Class modelClass, Application application) {
        String str;
        if (ApplicationModel.class.isAssignableFrom(modelClass)) {
            try {
                // getConstructor finds only a public constructor whose single parameter type is
                // exactly Application, and the held or extracted Application is passed to it.
                Component2 component2 = (Component2) modelClass.getConstructor(new Class[]{Application.class}).newInstance(new Object[]{application});
                component2.getClass();
                return component2;
            } catch (NoSuchMethodException e) {
                // Each reflective failure is passed to ErrorReporter.rethrow with a message built
                // from the class and this prefix; the null after it is returned only if that call
                // comes back.
                str = CommonUtils.concatClassAndString(modelClass, "Cannot create an instance of ");
                ErrorReporter.rethrow(str, e);
                return null;
            } catch (IllegalAccessException e2) {
                str = CommonUtils.concatClassAndString(modelClass, "Cannot create an instance of ");
                ErrorReporter.rethrow(str, e2);
                return null;
            } catch (InstantiationException e3) {
                str = CommonUtils.concatClassAndString(modelClass, "Cannot create an instance of ");
                ErrorReporter.rethrow(str, e3);
                return null;
            } catch (InvocationTargetException e4) {
                str = CommonUtils.concatClassAndString(modelClass, "Cannot create an instance of ");
                ErrorReporter.rethrow(str, e4);
                return null;
            }
        } else {
            return BigNumber.instantiate(modelClass);
        }
    }

    static {
        applicationKey = new BoundedPool(15);
    }
}
