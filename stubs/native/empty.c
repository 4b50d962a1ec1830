/* Stand-in for the native libraries native2-lib, msaoaidsec and madblibs-lib: an empty shared library. */
