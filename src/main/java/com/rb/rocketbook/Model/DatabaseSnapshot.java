/*
 * Plain holder gathering one list of rows per model type, such as configurations, labels, scans
 * and sessions.
 */
package com.rb.rocketbook.Model;

import java.util.List;

public class DatabaseSnapshot
{
    public List<Configuration> configurations;
    public List<DestinationConfiguration> destinationConfiguration;
    public List<Label> labels;
    public List<LabelScan> labelsScan;
    public List<Scan> scans;
    public List<ScanOCR> scansOcr;
    public List<Session> sessions;
}
