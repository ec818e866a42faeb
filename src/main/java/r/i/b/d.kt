/*
 * Both helpers copy a Collection into an Object array even when size() disagrees with what the
 * iterator yields, growing the array by half when more elements appear and trimming it when fewer
 * do. a returns a new array or the shared empty one; b reuses the caller's array when it fits.
 */
@file:JvmName("d")

package r.i.b

@JvmField
val a: Array<Any?> = arrayOfNulls(0)

// Copies a collection into a new array, coping with the collection changing size while it is iterated
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val it = collection.iterator()
        if (it.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = it.next()
                if (i >= result.size) {
                    if (!it.hasNext()) return result
                    // With i = 4, (4 * 3 + 1) ushr 1 = 6. When this does not give a larger size,
                    // it is capped at Int.MAX_VALUE - 2.
                    var newSize = i * 3 + 1 ushr 1
                    if (newSize <= i) {
                        if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                        newSize = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newSize)
                } else if (!it.hasNext()) {
                    // With size 5 and three elements, the copy is trimmed to length 3.
                    return result.copyOf(i)
                }
            }
        }
    }
    return a
}

// Copies a collection into the given array when it fits, otherwise into a new array of the same component type
@Suppress("UNCHECKED_CAST")
fun b(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // A new array keeps the argument's runtime component type, so a String array yields a String
    // array.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = i * 3 + 1 ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            if (result === array) {
                // With a length-5 array and three elements, index 3 is set to null and later slots
                // are left as they were.
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}
