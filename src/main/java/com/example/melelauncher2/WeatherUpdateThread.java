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
    String cityName = locator.detectCity();
    String unavailable;
    if ((cityName == null) && (this.service.cityName == null))
    {
      unavailable = this.service.getString(R.string.weather_unavailable);
      this.service.callback.showWeather(unavailable, unavailable, "48");
    }
    else if ((cityName != null) && (!cityName.equals(this.service.cityName)))
    {
      String cityCode = locator.fetchCityCode(cityName);
      // A city whose code cannot be resolved leaves the saved one in place.
      if (cityCode != null)
        this.service.saveCity(cityName, cityCode);
      this.service.refreshWeather();
    }
  }
}
