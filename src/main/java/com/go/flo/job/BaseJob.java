/*
 * Common base type for every job the app's job creator returns.
 */
package com.go.flo.job;

import com.evernote.android.job.Job;

public abstract class BaseJob extends Job {
}
