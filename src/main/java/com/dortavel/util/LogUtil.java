package com.dortavel.util;

import com.dortavel.common.util.Logger;

/**
 * The same log wrapper as Logger, under the name the util callers import.
 */
public final class LogUtil extends Logger {
}
