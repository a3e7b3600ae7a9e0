package com.example.melelauncher2;

/**
 * Detects the current city. It shows the unavailable text if there is neither a detected city nor
 * a saved name. On a new city whose code resolves, it saves the city; on any new city it refreshes.
 */
class WeatherUpdateThread extends Thread {

  final WeatherService service;

  WeatherUpdateThread(WeatherService weatherService)
  {
    this.service = weatherService;
  }

  public void run()
  {
    WeatherLocator locator = new WeatherLocator(this.service.getApplicationContext());
    String cityCode = locator.detectCity();
    String unavailable;
    if ((cityCode == null) && (this.service.cityName == null))
    {
      unavailable = this.service.getString(R.string.weather_unavailable);
      this.service.callback.showWeather(unavailable, unavailable, "48");
    }
    else if ((cityCode != null) && (!cityCode.equals(this.service.cityName)))
    {
      String cityName = locator.fetchCityName(cityCode);
      // A city whose code cannot be resolved leaves the saved one in place.
      if (cityName != null)
        this.service.saveCity(cityCode, cityName);
      this.service.refreshWeather();
    }
  }
}
