/*
 * Copies a collection's elements into an object array, and copes with an iterator that yields
 * fewer or more elements than size reported. Both overloads presize from size and fill from the
 * iterator. They shrink to the count actually read, and grow by about half when elements remain.
 * The one-argument form returns the shared empty array for empty input. The two-argument form
 * fills the caller's array when it is large enough and marks the end with null.
 */
package runtime.jvm.util

object CollectionArrays {
    /**
     * Shared empty array returned for empty collections.
     */
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOf()

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        }
        val it: Iterator<*> = collection.iterator()
        // Size can report elements that the iterator no longer yields, for example after a
        // concurrent change.
        if (!it.hasNext()) {
            return EMPTY_ARRAY
        }
        var r = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            r[i++] = it.next()
            if (i >= r.size) {
                if (!it.hasNext()) return r
                // Grows to (3i+1)/2, so i = 4 gives 6. If that overflows to at most i, it caps at
                // Int.MAX_VALUE - 2, and it throws once i is already there.
                val newSize = ((i * 3 + 1) ushr 1).let { if(it <= i){if(i >= Int.MAX_VALUE - 2){
                    throw OutOfMemoryError()
                }
                    Int.MAX_VALUE - 2
                } else it}
                r = r.copyOf(newSize)
            } else {
                if (!it.hasNext()) {
                    // The iterator ended early, so the array is trimmed: size 5 with 3 elements
                    // returns length 3.
                    return r.copyOf(i)
                }
            }
        }
    }

    @JvmStatic
    fun toArray(collection: Collection<*>, a: Array<Any?>): Array<Any?> {
        // reuse the given array if it's large enough,
        // otherwise allocate one of the same component type
        var r = a
        val size = collection.size
        if (size == 0) {
            // Writes a null into the first slot so callers can see where the contents end.
            if (a.size > 0) {
                a[0] = null
            }
            return a
        }
        val it = collection.iterator()
        if (it.hasNext()) {
            r = if (size <= r.size) {
                r
            } else {
                // Allocates an array of the same component type, sized to the collection.
                r.javaClass.componentType.let { it1 -> java.lang.reflect.Array.newInstance(it1, size) as Array<Any?> }
            }
            var i = 0
            while (true) {
                r[i++] = it.next()
                if (i >= r.size) {
                    if (!it.hasNext()) return r
                    val newSize = ((i * 3 + 1) ushr 1).let { if(it <= i){if(i >= Int.MAX_VALUE - 2){
                        throw OutOfMemoryError()
                    }
                        Int.MAX_VALUE - 2
                    } else it}
                    r = r.copyOf(newSize)
                } else {
                    if (!it.hasNext()) {
                        if (r === a) {
                            // Keeps the caller's array and puts a null after the last element
                            // instead of copying.
                            a[i] = null
                            return a
                        }
                        return r.copyOf(i)
                    }
                }
            }
        }
        // Reached when size was nonzero but the iterator had nothing.
        if (a.size > 0) {
            a[0] = null
        }
        return a
    }

}
