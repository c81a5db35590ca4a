package com.norbedor.android.ui.utilities

import com.norbedor.android.core.api.models.PaystackError

/**
 * Only input the payment API rejected (HTTP 400) lets the flow go on with other input; any other
 * error (no answer, unknown or closed transaction, server failure, local error) ends it.
 */
fun PaystackError.isFatal(): Boolean = httpStatus != 400
