/*
 * Binder callback interface through which a remote side delivers a list of results.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ResultCallback extends IInterface {
   void deliverResults(List results) throws RemoteException;
}
