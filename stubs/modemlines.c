/*
 * Stand-in for the RTS/DTR modem lines of a real serial port, preloaded by loopback-port. jssc's
 * setParams() sets them with TIOCMGET and TIOCMSET, which a pseudo-terminal refuses (ENOTTY); here
 * those calls keep the line bits in one int instead.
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
    int *arg = va_arg(args, int *);
    va_end(args);
    if (!real) real = dlsym(RTLD_NEXT, "ioctl");
    int result = real(fd, request, arg);
    if (result == -1 && errno == ENOTTY && request == TIOCMGET) *arg = lines;
    else if (result == -1 && errno == ENOTTY && request == TIOCMSET) lines = *arg;
    else return result;
    return 0;
}
