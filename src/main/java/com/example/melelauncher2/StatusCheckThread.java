/*
 * Runs the checker's digest computation on its own thread and reports to the checker's listener.
 * The report is true only when the digest is non-null and equals the checker's name field; a null
 * on either side reports false.
 */
package com.example.melelauncher2;

/**
 * Compares the computed digest with the expected one and reports the result.
 */
class StatusCheckThread extends Thread {
    final Md5Checksum checker;

    StatusCheckThread(Md5Checksum checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        String calculatedDigest = checker.computeDigest();
        if (calculatedDigest != null && checker.name != null) {
            if (calculatedDigest.equals(checker.name)) {
                checker.listener.onStateChanged(true);
            } else {
                checker.listener.onStateChanged(false);
            }
        } else {
            checker.listener.onStateChanged(false);
        }
    }
}
