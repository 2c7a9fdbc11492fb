// Stand-in for the maker's labeling library, which is not served; it holds the choices only, no drawing.
package org.mkui.labeling

object EnhancedLabel {
    /** An effect drawn behind a label's text; callers supply it. */
    interface Effect

    enum class Rendering { Clip, Truncate }
}

enum class ContrastEnhancement { Brightness }
