package unnamed;

import com.google.gson.annotations.SerializedName;

public class ServerBean {

  @SerializedName("area")
  private String area;

  @SerializedName("country")
  private String country;

  @SerializedName("server_name")
  private String serverName;

  @SerializedName("ip")
  private String ip;

  @SerializedName("is_bt")
  private boolean bt;

  @SerializedName("is_running")
  private boolean running;

  @SerializedName("is_vip")
  private boolean vip;

  @SerializedName("load")
  private int load;

  /**
   * Field initializers like 0 here and -1 below survive Gson parsing when the key is absent from
   * the JSON, since the default constructor runs first.
   */
  @SerializedName("obs_algo")
  private int obsAlgo = 0;

  @SerializedName("obs_key")
  private String obsKey;

  /**
   * randomPing is the ping value ServerComparator feeds into its score.
   */
  @SerializedName("pingDelay")
  private int pingDelay = -1;
  @SerializedName("randomPing")
  private int randomPing = -1;

  public int getLoad() {
    return load;
  }

  public String getObsKey() {
    return obsKey;
  }

  public String getArea() {
    return area;
  }

  public String getIp() {
    return ip;
  }

  public boolean isBt() {
    return bt;
  }

  public boolean isVip() {
    return vip;
  }

  public boolean isRunning() {
    return running;
  }

  public String getCountry() {
    return country;
  }

  /**
   * pingDelay can be set but has no getter; it shows up only in toString.
   */
  public void setPingDelay(int pingDelay) {
    this.pingDelay = pingDelay;
  }

  public int getRandomPing() {
    return randomPing;
  }

  public int getObsAlgo() {
    return obsAlgo;
  }

  @Override
  public String toString() {
    // Labels use the JSON key names such as is_bt rather than the field names.
    return "Server{" +
        "area='" + area + '\'' +
        ", country='" + country + '\'' +
        ", serverName='" + serverName + '\'' +
        ", ip='" + ip + '\'' +
        ", is_bt=" + bt +
        ", is_running=" + running +
        ", is_vip=" + vip +
        ", load=" + load +
        ", obs_algo=" + obsAlgo +
        ", obs_key='" + obsKey + '\'' +
        ", pingDelay=" + pingDelay +
        ", randomPing=" + randomPing +
        '}';
  }
}
