/*
 * Stand-in for the modem lines (RTS, DTR) of a real serial port. The loopback pseudo-terminal has
 * none, so its TIOCMGET and TIOCMSET fail with ENOTTY and jssc's setParams() returns false; here
 * those two calls keep the line bits in one int instead. Loaded with LD_PRELOAD.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <errno.h>
#include <stdarg.h>
#include <sys/ioctl.h>

static int lines;

int ioctl(int fd, unsigned long request, ...)
{
    static int (*real)(int, unsigned long, ...);
    va_list args;
    va_start(args, request);
    void *arg = va_arg(args, void *);
    va_end(args);
    if (!real) real = (int (*)(int, unsigned long, ...)) dlsym(RTLD_NEXT, "ioctl");
    int result = real(fd, request, arg);
    if (result == -1 && errno == ENOTTY && (request == TIOCMGET || request == TIOCMSET)) {
        if (request == TIOCMGET) *(int *) arg = lines;
        else lines = *(int *) arg;
        return 0;
    }
    return result;
}
