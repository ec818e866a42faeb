package app.report;

/**
 * 用户行为报告
 */
public interface Reporter {

}
