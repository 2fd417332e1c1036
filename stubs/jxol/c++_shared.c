/*
 * Stand-in for libc++_shared, the shared C++ runtime that the native XOL library links against
 * and that XOFile loads first. The jxol stand-in (jxol.c) is plain C and needs nothing from it.
 */
