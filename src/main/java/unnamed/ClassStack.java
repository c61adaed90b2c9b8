package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.ResolvedRecursiveType;

import java.util.ArrayList;

/**
 * Stack of classes being processed, used to find self-references
 * from a class back to one of the classes it is nested in.
 */
public final class ClassStack
{
	public final ClassStack parent;

	public final Class<?> type;

	public ArrayList<ResolvedRecursiveType> selfReferences;

	/*
	/**********************************************************************
	/* Life-cycle
	/**********************************************************************
	 */

	public ClassStack(Class<?> rootType) {
		this(null, rootType);
	}
	
	public ClassStack(ClassStack parent, Class<?> curr)
	{
		this.parent = parent;
		type = curr;
	}

	public void addSelfReference(ResolvedRecursiveType ref) {
		// The list stays null until the first reference is added.
		if (selfReferences == null) {
			selfReferences = new ArrayList<ResolvedRecursiveType>();
		}
		selfReferences.add(ref);
	}

	/**
	 * @param aBogus Type to set on every recorded self-reference
	 */
	public void resolveSelfReferences(JavaType aBogus)
	{
		// Does nothing when no self-references were recorded.
		if (selfReferences != null) {
			for (ResolvedRecursiveType ref : selfReferences) {
				ref.setReference(aBogus);
			}
		}
	}

	/**
	 * Returns a new child entry and leaves this one unchanged, so a parent can be shared by
	 * several children.
	 */
	public ClassStack push(Class<?> cls) {


		return new ClassStack(this, cls);
	}

	/**
	 * @param cls Type to look for in this entry and its parents
	 *
	 * @return the nearest entry whose type is <code>cls</code>, or null if there is none
	 */
	public ClassStack find(Class<?> cls)
	{
		// Checks this entry first, then walks up the parents, comparing classes by identity.
		if (type == cls) return this;
		for (ClassStack curr = parent; curr != null; curr = curr.parent) {
			if (curr.type == cls) return curr;
		}
		return null;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[ClassStack (self-refs: ");
		sb.append((selfReferences == null) ? "0" : String.valueOf(selfReferences.size()));
		sb.append(')');
		// Types are listed from innermost to outermost, e.g. "[ClassStack (self-refs: 0) B A]"
		// after pushing B onto A.
		for (ClassStack curr = this; curr != null; curr = curr.parent) {
			sb.append(' ');
			sb.append(curr.type.getName());
		}
		sb.append(']');
		return sb.toString();
	}
}
