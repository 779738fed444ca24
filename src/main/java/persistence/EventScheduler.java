/*
 * Declares how job attempts are scheduled with a tag, reset and clock access.
 */
package persistence;

public interface EventScheduler {
  void scheduleJob(long attemptNumber, s3.c_2.b_2 jobInfo, String tag);

  s3.a_2 getClock();

  void reset();
}
