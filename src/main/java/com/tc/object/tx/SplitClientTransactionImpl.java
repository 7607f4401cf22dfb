/*
 * Presents one group's share of a larger client transaction as its own transaction. The
 * constructor copies from the original transaction only the change buffers for the given object
 * IDs, and takes the notifies, high-water marks and group IDs as given. DMI descriptors and new
 * roots are exposed only when this group is the coordinator; lock, type and reference queries pass
 * straight to the original. Every method that would record new changes throws, so the only state
 * set after construction is the transaction ID and sequence ID, each settable exactly once, plus
 * completion listeners.
 */
package com.tc.object.tx;

import com.tc.net.GroupID;
import com.tc.object.ObjectID;
import com.tc.object.TCObject;
import com.tc.object.dmi.DmiDescriptor;
import com.tc.object.locks.LockID;
import com.tc.object.locks.Notify;
import com.tc.object.metadata.MetaDataDescriptorInternal;
import com.tc.util.Assert;
import com.tc.util.SequenceID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SplitClientTransactionImpl implements ClientGroupTransaction {

  /**
   * The full transaction being split; anything not specific to this group is read from it on
   * demand.
   */
  private final ClientTransaction        orgTxn;
  private final GroupID                  coordinator;
  private final GroupID                  gid;
  private final Set                      oids;
  /**
   * Fixed at construction as coordinator.equals(gid), and it decides whether coordinator-only data
   * (DMI descriptors, new roots) appears in this split.
   */
  private final boolean                  isCoordinator;
  private final long[]                   highWaterMarks;
  /**
   * Holds only this group's change buffers keyed by ObjectID, a subset of the original
   * transaction's map.
   */
  private final Map                      changes;
  private SequenceID                     seqID         = SequenceID.NULL_ID;
  private TransactionID                  transactionID = TransactionID.NULL_ID;
  private final List                     notifiesList;
  /**
   * Created lazily on the first listener, so it stays null until addTransactionCompleteListener is
   * called.
   */
  private ArrayList                      txnCompleteListener;

  public SplitClientTransactionImpl(ClientTransaction txn, GroupID coordinator, GroupID gid, Set oids,
                                    List<Notify> notifies, long[] highWaterMarks) {
    this.orgTxn = txn;
    this.coordinator = coordinator;
    this.gid = gid;
    this.oids = oids;
    this.highWaterMarks = highWaterMarks;
    this.isCoordinator = coordinator.equals(gid);
    // Fails with an AssertionError if any given oid has no change buffer in the original
    // transaction, so oids must be a subset of its change-buffer keys.
    this.changes = getMyChanges(oids, txn);
    this.notifiesList = notifies;
  }

  /**
   * Example: with myOids {A, B} and original buffers for {A, B, C}, the result maps only A and B
   * to the same buffer objects the original holds.
   */
  private Map getMyChanges(Set myOids, ClientTransaction txn) {
    Map myChanges = new HashMap();
    Map allChanges = txn.getChangeBuffers();
    for (Iterator i = myOids.iterator(); i.hasNext();) {
      ObjectID oid = (ObjectID) i.next();
      Object changeBuffer = allChanges.get(oid);
      if (changeBuffer == null) { throw new AssertionError("Change Buffer not found for : " + oid); }
      myChanges.put(oid, changeBuffer);
    }
    return myChanges;
  }

  public void setTransactionID(TransactionID tid) {
    // Rejects a second assignment even if it uses the same ID, because the field starts at NULL_ID
    // and only a null ID counts as unset.
    if (!this.transactionID.isNull()) { throw new AssertionError("Attempt to set Txn id more than once : "
                                                                 + this.transactionID + " : " + tid); }
    if (tid == null || tid.isNull()) { throw new AssertionError("Attempt to set Transaction id to null: " + tid); }
    this.transactionID = tid;
  }
  
  @Override
  public List getAllLockIDs() {
    return orgTxn.getAllLockIDs();
  }


  @Override
  public Map getChangeBuffers() {
    return changes;
  }

  @Override
  public List getDmiDescriptors() {
    if (isCoordinator) { return orgTxn.getDmiDescriptors(); }
    return Collections.EMPTY_LIST;
  }

  @Override
  public TxnType getEffectiveType() {
    return orgTxn.getEffectiveType();
  }

  @Override
  public LockID getLockID() {
    return orgTxn.getLockID();
  }

  @Override
  public TxnType getLockType() {
    return orgTxn.getLockType();
  }

  @Override
  public Map getNewRoots() {
    if (isCoordinator) { return orgTxn.getNewRoots(); }
    return Collections.EMPTY_MAP;
  }

  @Override
  public List getNotifies() {
    return notifiesList;
  }

  @Override
  public int getNotifiesCount() {
    return getNotifies().size();
  }

  @Override
  public Collection getReferencesOfObjectsInTxn() {
    return orgTxn.getReferencesOfObjectsInTxn();
  }

  @Override
  public void setSequenceID(SequenceID sequenceID) {
    // Like the transaction ID, the sequence ID may be set once and only to a non-null ID;
    // getSequenceID asserts that this has happened.
    if (!this.seqID.isNull()) { throw new AssertionError("Attempt to set sequence id more than once."); }
    if (sequenceID == null || sequenceID.isNull()) { throw new AssertionError("Attempt to set sequence id to null: "
                                                                              + sequenceID); }
    this.seqID = sequenceID;
  }

  @Override
  public SequenceID getSequenceID() {
    Assert.assertFalse(this.seqID.isNull());
    return this.seqID;
  }

  @Override
  public TransactionID getTransactionID() {
    return this.transactionID;
  }

  @Override
  public boolean hasChanges() {
    // New roots count only on the coordinator, since getNewRoots returns an empty map elsewhere; a
    // non-coordinator split with no oids therefore reports no changes.
    return !this.oids.isEmpty() || !getNewRoots().isEmpty();
  }

  @Override
  public boolean hasChangesOrNotifies() {
    // The notify count comes from the list given to the constructor, not from the original
    // transaction.
    return hasChanges() || getNotifiesCount() > 0;
  }

  @Override
  public boolean isConcurrent() {
    return orgTxn.isConcurrent();
  }

  @Override
  public boolean isNull() {
    return orgTxn.isNull();
  }

  @Override
  public long[] getHighWaterMarkForGroups() {
    return highWaterMarks;
  }
  
  @Override
  public void addTransactionCompleteListener(TransactionCompleteListener l) {
    if( txnCompleteListener == null ) {
      txnCompleteListener = new ArrayList(1);
    }
    txnCompleteListener.add(l);
  }

  @Override
  public List getTransactionCompleteListeners() {
    // Returns a shared empty list when no listener has been added, so callers see an empty result
    // rather than null.
    return txnCompleteListener == null ? Collections.EMPTY_LIST : txnCompleteListener;
  }

  /**
   * This and the recording methods below all throw UnsupportedOperationException, so changes must
   * be added to the original transaction before it is split.
   */
  @Override
  public void addDmiDescriptor(DmiDescriptor dd) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addMetaDataDescriptor(TCObject tco, MetaDataDescriptorInternal md) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void addNotify(Notify notify) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void arrayChanged(TCObject source, int startPos, Object array, int length) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void createObject(TCObject source) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void createRoot(String name, ObjectID rootID) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void fieldChanged(TCObject source, String classname, String fieldname, Object newValue, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void literalValueChanged(TCObject source, Object newValue, Object oldValue) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void logicalInvoke(TCObject source, int method, Object[] parameters, String methodName) {
    throw new UnsupportedOperationException();  
  }
    
  @Override
  public void setAlreadyCommitted() {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public void setTransactionContext(TransactionContext transactionContext) {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public String toString() {
    return "SplitClientTransactionImpl [ Gid : "  + gid + " Coordinator : " + coordinator + " Oids in Txn : " + oids.size() 
    + " Org Txn : " + orgTxn + " ]";
  }
}
