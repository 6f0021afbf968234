/*
 * Compares Runnables by HyperRequest getPriority and createdTime, with fixed defaults for other
 * Runnables.
 */
package app.calendar

import app.hyper.request.HyperRequest

class PriorityRunnableComparator : Comparator<Runnable> {
    companion object

    private fun getPriority(runnable: Runnable): Int {return if (runnable is HyperRequest)runnable.getPriority() else 0}
    /**
     * Other Runnables get priority 0 and enqueue time Long.MAX_VALUE, so they sort after
     * HyperRequests of equal priority.
     */
    private fun getEnqueueTime(runnable: Runnable): Long {return if (runnable is HyperRequest) runnable.createdTime else Long.MAX_VALUE}

    // Higher priority first; equal priorities are ordered by enqueue time
    override fun compare(a: Runnable?, b: Runnable?): Int {
        // Nulls sort first. E.g. priorities 5 and 2 give 2.compareTo(5) = -1, so the 5 comes
        // first.
        return if (a == null && b == null) 0 else if (a == null) -1 else if (b == null) 1 else {
            val priorityA: Int = getPriority(a)
            val priorityB: Int = getPriority(b)
            val enqueueTimeA: Long = getEnqueueTime(a)
            val enqueueTimeB: Long = getEnqueueTime(b)
            if (priorityA == priorityB) enqueueTimeA.compareTo(enqueueTimeB) else priorityB.compareTo(priorityA)
        }
    }
}
