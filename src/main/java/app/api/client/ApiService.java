package app.api.client;

import app.api.model.ParametersResponse;

import n.d_2;
import n.y.f_2;

public interface ApiService {
    @f_2("application/612")
    d_2<ParametersResponse> fetchCategories();
}
