/*
 * A contract for access checks: validity, lock and expiry state, plus read, write and delete
 * checks per subject, with read and write also checkable at a given date.
 */
package unnamed;

import java.util.Date;

public interface Permissions {
	public boolean isValid();

	public boolean isLocked();

	public boolean canRead(AccessSubject subject);

	public boolean canReadAt(AccessSubject subject, Date date);

	public boolean canWriteAt(AccessSubject subject, Date date);

	public boolean canWrite(AccessSubject subject);

	public boolean canDelete(AccessSubject subject);

	public boolean isExpired(Date checkDate);
}
