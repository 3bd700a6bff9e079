/*
 * Classifies a default value by its runtime type into a case index, using the Boolean, Int, Long,
 * String order that the `when` blocks in the GetFlowAction classes also follow. The caller can
 * start matching at a later case, so earlier cases are skipped. The object holds no state. Its six
 * public methods carry identical bodies, and each returns an index of 0 to 3, or -1 or -2.
 */
package org.cyvolor.shikiapp.shared.utils.data.preferences

import java.util.Objects

object TypeSwitchDispatch {
    /**
     * Matches [defaultVal] against the type cases Boolean (0), Int (1), Long (2) and String (3),
     * starting at case [type].
     *
     * @return the index of the first matching case, `-1` if [defaultVal] is null, `-2` if no case matches.
     */
    @JvmStatic
    fun switchDispatch(defaultVal: Any?, type: Int): Int {
        // This throws IndexOutOfBoundsException for any type below 0 or at 5 and above, so only 0
        // to 4 continue. A type of 4 passes here but returns -2 below unless the value is null.
        Objects.checkIndex(type, 5)
        // Null is tested before the range check, so a null default yields -1 even when type is 4.
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        // Each case matches only when its index is at or after type. For example, an Int with type
        // 2 skips this case and, not being a Long or a String, ends at -2.
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        // String is the last case, so the type > 3 check above is its only bound.
        if (defaultVal is String) return 3
        return -2
    }

    /**
     * Same as [switchDispatch].
     */
    @JvmStatic
    fun switchDispatch1(defaultVal: Any?, type: Int): Int {
        Objects.checkIndex(type, 5)
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        if (defaultVal is String) return 3
        return -2
    }

    /**
     * Same as [switchDispatch].
     */
    @JvmStatic
    fun switchDispatch2(defaultVal: Any?, type: Int): Int {
        Objects.checkIndex(type, 5)
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        if (defaultVal is String) return 3
        return -2
    }

    /**
     * Same as [switchDispatch].
     */
    @JvmStatic
    fun switchDispatch3(defaultVal: Any?, type: Int): Int {
        Objects.checkIndex(type, 5)
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        if (defaultVal is String) return 3
        return -2
    }

    /**
     * Same as [switchDispatch].
     */
    @JvmStatic
    fun switchDispatch4(defaultVal: Any?, type: Int): Int {
        Objects.checkIndex(type, 5)
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        if (defaultVal is String) return 3
        return -2
    }

    /**
     * Same as [switchDispatch].
     */
    @JvmStatic
    fun switchDispatch5(defaultVal: Any?, type: Int): Int {
        // These checks repeat switchDispatch exactly, so any change to the matching rules must be
        // made in all six methods.
        Objects.checkIndex(type, 5)
        if (defaultVal == null) return -1
        if ((type < 0) || (type > 3)) return -2
        if ((type == 0) && (defaultVal is Boolean)) return 0
        if ((type <= 1) && (defaultVal is Int)) return 1
        if ((type <= 2) && (defaultVal is Long)) return 2
        if (defaultVal is String) return 3
        return -2
    }

}
