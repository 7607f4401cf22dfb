/* Stand-in for the host platform's ClientTransaction: the members a transaction slice implements. */
package com.tc.object.tx;

import com.tc.object.ObjectID;
import com.tc.object.TCObject;
import com.tc.object.dmi.DmiDescriptor;
import com.tc.object.locks.LockID;
import com.tc.object.locks.Notify;
import com.tc.object.metadata.MetaDataDescriptorInternal;
import com.tc.util.SequenceID;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ClientTransaction {
  List getAllLockIDs();

  Map getChangeBuffers();

  List getDmiDescriptors();

  TxnType getEffectiveType();

  LockID getLockID();

  TxnType getLockType();

  Map getNewRoots();

  List getNotifies();

  int getNotifiesCount();

  Collection getReferencesOfObjectsInTxn();

  void setSequenceID(SequenceID sequenceID);

  SequenceID getSequenceID();

  TransactionID getTransactionID();

  boolean hasChanges();

  boolean hasChangesOrNotifies();

  boolean isConcurrent();

  boolean isNull();

  void addTransactionCompleteListener(TransactionCompleteListener l);

  List getTransactionCompleteListeners();

  void addDmiDescriptor(DmiDescriptor dd);

  void addMetaDataDescriptor(TCObject tco, MetaDataDescriptorInternal md);

  void addNotify(Notify notify);

  void arrayChanged(TCObject source, int startPos, Object array, int length);

  void createObject(TCObject source);

  void createRoot(String name, ObjectID rootID);

  void fieldChanged(TCObject source, String classname, String fieldname, Object newValue, int index);

  void literalValueChanged(TCObject source, Object newValue, Object oldValue);

  void logicalInvoke(TCObject source, int method, Object[] parameters, String methodName);

  void setAlreadyCommitted();

  void setTransactionContext(TransactionContext transactionContext);
}
