// Stand-in for the maker's format type, which is not served; callers supply the instances.
package com.macrofocus.common.format

interface CPFormat<T>
